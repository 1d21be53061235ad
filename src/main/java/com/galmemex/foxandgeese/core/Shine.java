/*
 * Highlight overlay that fades in on setActive, and on reset fades out before hiding. The isActive
 * flag guards both calls, so repeated calls neither restart a fade nor stack actions. It also
 * carries a team key, TEAM_WIN_NONE by default, and forwards setColor to its image so tinting
 * reaches the visible graphic.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galmemex.foxandgeese.actions.RunAction;

public class Shine extends GridActor {

    private Image image;
    private boolean isActive;

    private int team = GameLogic.TEAM_WIN_NONE;

    public Shine(int index) {
        super(SHINE, index, null);
        image = addImage("png/game/shine");
        // The image alpha of 0.4 keeps the shine translucent over the board.
        image.setColor(new Color(1, 1, 1, .4f));
        image.setTouchable(Touchable.disabled);

        setSize(image.getWidth(), image.getHeight());

        setTouchable(Touchable.disabled);
        isActive = false;
        setVisible(false);
    }

    public void setActive() {
        if (!isActive) {
            isActive = true;
            // clearActions cancels any running fade-out, whose RunAction would otherwise hide the
            // shine again right after it reappears. Zeroing alpha makes fadeIn start from fully
            // transparent.
            clearActions();
            setVisible(true);
            getColor().a = 0;
            addAction(Actions.fadeIn(.2f));
        }
    }

    public void reset() {
        if (isActive) {
            isActive = false;
            clearActions();
            addAction(Actions.sequence(
                    Actions.fadeOut(.2f),
                    new RunAction() {
                        @Override
                        public void run() {
                            setVisible(false);
                        }
                    }));
            // Runs alongside the fade and restores scale 1 if something scaled the shine.
            addAction(Actions.sequence(Actions.scaleTo(1, 1, .2f, Interpolation.fade)));
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        image.setColor(color);
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getTeam() {
        return team;
    }
}
