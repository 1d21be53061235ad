package com.galmemex.foxandgeese.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Runs once after the delay; a negative delay runs at once.
 */
public abstract class RunAction extends Action {
    private float delay;
    private float time;

    public RunAction() {
        this(0);
    }

    public RunAction(float delay) {
        this.delay = delay;
    }

    @Override
    public boolean act(float delta) {
        time += delta;
        if (time < delay) {
            return false;
        }
        run();
        return true;
    }

    public abstract void run();
}
