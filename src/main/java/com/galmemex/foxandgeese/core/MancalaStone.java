/*
 * Animates one stone as it is sown around a 14-slot board. clearSequenceActions creates fresh X
 * and Y sequences, then takeOutAction, moveStoneByOnePit and fallInActions queue steps on them.
 * startAction finally attaches both sequences and queues the listener callback. X movement runs on
 * the whole actor while the vertical hop runs on the inner stone image, so the two sequences play
 * in parallel. act watches the image's height to play a drop sound, and moveToMancala skips the
 * sequences to send the stone straight to a store.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.actions.RunAction;
import com.galmemex.foxandgeese.util.GameManager;

public class MancalaStone extends GridActor {
    private MancalaStoneListener mancalaStoneListener;

    private float takeOutTime = .15f;
    private float takeOutY = 40;

    private SequenceAction sequenceActionX;
    private SequenceAction sequenceActionY;

    private Image stone;

    public MancalaStone(int i) {
        super(STONE, i, null);
        // Math.random() * 6 cast to int picks one of the image names 0 to 5.
        stone = addBBActor(addImage(getRandomStonePath()));
        setSize(75, 75);
        // Must follow setSize, because initRandomPosition samples within getWidth().
        initRandomPosition();
        setTouchableFalse();
        // Both heights start at the random resting Y, so act's first comparison sees no movement
        // and the stone does not start out flying.
        lastStoneY = stone.getY();
        initialY = stone.getY();
    }

    private String getRandomStonePath() {
        return "png/game/stones/" + ((int) (Math.random() * 6));
    }

    private boolean isFlying = false;
    private float lastStoneY = 0;
    private float initialY = 0;

    /**
     * Detects a hop from frame-to-frame changes in Y. Any rise sets isFlying. While flying, a
     * downward step that ends within 20 units of the resting height plays the drop sound once and
     * clears the flag. For example, after an 80-unit hop the sound fires on the first falling
     * frame below rest + 20.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        float thisStoneY = stone.getY();
        if (isFlying) {
            if (thisStoneY - lastStoneY < 0 && Math.abs(thisStoneY - initialY) < 20) {
                GameManager.getI().getAssetManager().playSound("sounds/drop.mp3");
                isFlying = false;
            }
        } else {
            if (thisStoneY - lastStoneY > 0) {
                isFlying = true;
            }
        }
        lastStoneY = thisStoneY;
    }

    /**
     * Rejection sampling draws x and y in [0, width) until x² + y² < width², which lands the point
     * in a quarter circle around the origin corner. With width 75, the point (60, 50) gives 6100 ≥
     * 5625 and is drawn again.
     */
    private void initRandomPosition() {
        float x, y;
        do {
            x = (float) Math.random() * getWidth();
            y = (float) Math.random() * getWidth();
        } while (!isInCircle(x, y, getWidth()));

        stone.setPosition(x, y, Align.center);
    }

    private boolean isInCircle(float x, float y, float r) {
        return x * x + y * y < r * r;
    }


    /**
     * Keeps the two sequences aligned: X waits takeOutTime while Y lifts the image 40 units, so
     * sideways travel only begins once the stone is raised.
     */
    public void takeOutAction() {
        sequenceActionX.addAction(Actions.delay(takeOutTime));
        sequenceActionY.addAction(Actions.sequence(Actions.moveBy(0, takeOutY, takeOutTime, Interpolation.pow3In)));
    }

    /**
     * Wraps within 0..13, so 13 becomes 0.
     */
    private void indexPlusOne() {
        index++;
        index %= 14;
    }

    /**
     * Must run before any of the queueing methods, since those add to sequences that stay null
     * until the first call. Removing the old Y sequence and restoring initialY keeps an
     * interrupted hop from leaving the image off its resting height.
     */
    public void clearSequenceActions() {
        if (sequenceActionX != null)
            this.removeAction(sequenceActionX);
        if (sequenceActionY != null) {
            stone.removeAction(sequenceActionY);
            stone.setY(initialY);
        }

        sequenceActionX = new SequenceAction();
        sequenceActionY = new SequenceAction();
    }

    /**
     * && binds tighter than ||, so the skip applies to slot 13 when player2 is true and to slot 6
     * otherwise. The target is then chosen from index: 6 and 13 are the side stores, 7 is the top
     * corner, and 0 to 5 run along the bottom at index * fieldW5. Higher indexes run along the top
     * mirrored, so index 10 gives (13 - 11) * fieldW5 = 2 * fieldW5. index advances afterwards, so
     * the next call targets the following slot.
     */
    public void moveStoneByOnePit(boolean up, boolean down, boolean player2) {
        if (player2 && index == 13 || !player2 && index == 6) {
            indexPlusOne();
        }

        if (index == 6) {
            sequenceActionX.addAction(Actions.moveToAligned(GameScreen.fieldW, getMancalaY(), Align.center, 0.4f, Interpolation.fade));
        } else if (index == 7) {
            sequenceActionX.addAction(Actions.moveToAligned(GameScreen.fieldW, GameScreen.fieldH, Align.center, 0.4f, Interpolation.fade));
        } else if (index == 13) {
            sequenceActionX.addAction(Actions.moveToAligned(0, getMancalaY(), Align.center, 0.4f, Interpolation.fade));
        } else if (index < 6) {
            sequenceActionX.addAction(Actions.moveToAligned(index * GameScreen.fieldW5, 0, Align.center, 0.4f, Interpolation.fade));
        } else {
            sequenceActionX.addAction(Actions.moveToAligned((13 - (index + 1)) * GameScreen.fieldW5, GameScreen.fieldH, Align.center, 0.4f, Interpolation.fade));
        }

        // A linear rise or fall removes easing at that end of the hop, so consecutive hops can
        // join without pausing at the joint.
        Interpolation interOut = down ? Interpolation.linear : Interpolation.sineOut;
        Interpolation interIn = up ? Interpolation.linear : Interpolation.sineIn;

        // The 0.2 s up and 0.2 s down match the 0.4 s X move, so the image is back at resting
        // height as it reaches each pit.
        sequenceActionY.addAction(Actions.sequence(Actions.moveBy(0, 80, .2f, interIn), Actions.moveBy(0, -80, .2f, interOut)));

        indexPlusOne();
    }

    /**
     * Stones already in store 0 or 7 stay put. Indexes 1 to 6 go to store 7 and 8 to 13 go to
     * store 0.
     */
    public void moveToMancalaEndOfGame() {
        if (index == 0 || index == 7) return;
        if (index < 7) {
            moveToMancala(7);
        } else {
            moveToMancala(0);
        }
    }

    /**
     * Returns the total animation time: a lift, a random travel delay in [0.5, 0.8) and a drop.
     * For example, delay 0.6 gives 0.15 * 2 + 0.6 = 0.9 s. The X move waits takeOutTime so it
     * starts once the image is lifted.
     */
    public float moveToMancala(int playerKey) {

        float delay = (float) Math.random() * .3f + .5f;
        index = playerKey;
        float x = playerKey == 7 ? GameScreen.fieldW : 0;

        addAction(Actions.sequence(Actions.delay(takeOutTime), Actions.moveToAligned(x, getMancalaY(), Align.center, delay, Interpolation.fade)));

        stone.addAction(Actions.sequence(Actions.moveBy(0, takeOutY, takeOutTime, Interpolation.sineIn), Actions.delay(delay), Actions.moveBy(0, -takeOutY, takeOutTime, Interpolation.sineOut)));
        return takeOutTime * 2 + delay;
    }

    public void fallInActions() {
        // Brings the stone to the front so it draws over stones already in the target pit.
        toFront();
        sequenceActionY.addAction(Actions.sequence(Actions.moveBy(0, -takeOutY, takeOutTime, Interpolation.pow3Out)));
    }

    /**
     * The drop is queued before the callback, so the listener runs after the landing in the Y
     * sequence and receives lastStone unchanged.
     */
    public void startAction(boolean lastStone) {
        fallInActions();
        sequenceActionY.addAction(Actions.parallel(new RunAction(takeOutTime) {
            @Override
            public void run() {
                mancalaStoneListener.stoneDropped(lastStone, MancalaStone.this);
            }
        }, new RunAction(-1) {
            @Override
            public void run() {
            }
        }));
        addAction(sequenceActionX);
        stone.addAction(sequenceActionY);
    }

    public void setMancalaStoneListener(MancalaStoneListener mancalaStoneListener) {
        this.mancalaStoneListener = mancalaStoneListener;
    }

}
