package com.galmemex.foxandgeese.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An invisible actor that runs every interval while it is on the stage.
 */
public abstract class RunActor extends Actor {

    public RunActor(float interval) {
        addAction(new RepeatAction(interval) {
            @Override
            public void run() {
                RunActor.this.run();
            }
        });
    }

    public abstract void run();
}
