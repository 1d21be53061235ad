/*
 * A label-only actor that shows the whole seconds left. restart sets it to TIME and fades it in.
 * It does not use stage actions, so it only runs down when its owner calls onPauseAct each frame.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.ui.BBActor;
import com.galmemex.foxandgeese.ui.BBLabel;
import com.galmemex.foxandgeese.util.BBAssetManager;

/**
 * The online turn clock: it counts down while the screen renders and, run out, calls
 * GameScreen.onCountDownEnd.
 */
public class Countdown extends BBActor {
    public static final float TIME = 20;

    private BBLabel label;
    private float time;
    private boolean running;

    public Countdown() {
        setSize(200, 200);
        label = setActorPosition(addLabel(BBAssetManager.FONT_L, BBAssetManager.BOX_NONE, ""), getWidthH(), getHeightH(), Align.center);
        label.setAlignment(Align.center);
        label.setColor(1, 1, 1, 0.6f);
        setTouchableFalse();
        setVisible(false);
    }

    public void restart() {
        time = TIME;
        running = true;
        // The ceiling keeps the count showing 20 at the start and 1 until time reaches zero. For
        // example, 0.3 seconds left shows 1.
        label.setText("" + (int) Math.ceil(time));
        fadeIn();
    }

    public void disableCountdown() {
        running = false;
        setVisible(false);
    }

    public void onPauseAct(float delta) {
        if (!running) {
            return;
        }
        time -= delta;
        // Clamping at zero keeps a negative number off the label on the frame the time runs out.
        label.setText("" + (int) Math.ceil(Math.max(time, 0)));
        if (time <= 0) {
            // Stopping before the callback makes it fire only once. The parent must be a
            // GameScreen, or the cast fails.
            disableCountdown();
            ((GameScreen) getParent()).onCountDownEnd();
        }
    }
}
