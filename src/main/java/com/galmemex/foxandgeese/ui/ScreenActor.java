/*
 * Screen actor that stores the screen key (HOME or GAME) given at construction.
 */
package com.galmemex.foxandgeese.ui;

public class ScreenActor extends BBActor {
    public static final int HOME = 0;
    public static final int GAME = 1;

    private int key;

    public ScreenActor(int key) {
        this.key = key;
    }
}
