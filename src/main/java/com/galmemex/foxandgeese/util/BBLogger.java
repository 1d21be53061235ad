/*
 * Writes info lines and errors under one tag through the libGDX logger, and drops them silently
 * while no application is running.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Gdx;

public class BBLogger {
    private static final String TAG = "FoxAndGeese";

    public static void i(String message) {
        if (Gdx.app != null) {
            Gdx.app.log(TAG, message);
        }
    }

    public static void e(Throwable throwable) {
        if (Gdx.app != null) {
            Gdx.app.error(TAG, throwable.toString(), throwable);
        }
    }

    public static void event(String name) {
        i("event " + name);
    }
}
