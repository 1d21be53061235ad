/*
 * Desktop launcher that opens a window at half the world size, capped at 60 fps. It turns the
 * window's close button into the in-game exit confirmation.
 */
package com.galmemex.foxandgeese.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.galmemex.foxandgeese.FoxAndGeese;
import com.galmemex.foxandgeese.util.GameManager;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Fox and Geese");
        config.setWindowedMode((int) GameManager.WORLD_WIDTH / 2, (int) GameManager.WORLD_HEIGHT / 2);
        config.setForegroundFPS(60);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public boolean closeRequested() {
                // The box is faded in from a runnable posted to the application loop, not from
                // inside the window callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.getI().getUIScreen().getExitGameBox().fadeIn();
                    }
                });
                // Returning false keeps the window open; closing is left to the exit box.
                return false;
            }
        });
        new Lwjgl3Application(new FoxAndGeese(), config);
    }
}
