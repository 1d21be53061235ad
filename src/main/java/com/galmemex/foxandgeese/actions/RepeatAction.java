/*
 * An action that calls run each time the accumulated frame time reaches the interval, and it never
 * finishes.
 */
package com.galmemex.foxandgeese.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Runs every interval, for as long as its actor lives.
 */
public abstract class RepeatAction extends Action {
    private float interval;
    private float time;

    public RepeatAction(float interval) {
        this.interval = interval;
    }

    @Override
    public boolean act(float delta) {
        time += delta;
        if (time >= interval) {
            // Subtracting keeps the overshoot. For example, an interval of 1 and a time of 1.3
            // leaves 0.3. A single frame gives at most one run.
            time -= interval;
            run();
        }
        return false;
    }

    public abstract void run();
}
