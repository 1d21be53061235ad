/*
 * Spinner actor, sized to its image, that turns one full circle clockwise every 1.2 seconds,
 * forever, and ignores touches.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galmemex.foxandgeese.ui.BBActor;

/**
 * A turning spinner while something is awaited.
 */
public class Loading extends BBActor {
    private Image image;

    public Loading() {
        image = addImage("png/ui/loading");
        setSize(image.getWidth(), image.getHeight());
        // With the origin at the centre, the rotation spins in place instead of around the
        // bottom-left corner.
        setOrigin(getWidthH(), getHeightH());
        addAction(Actions.forever(Actions.rotateBy(-360, 1.2f)));
        setTouchableFalse();
    }

    public void setLoadingColor(Color color) {
        image.setColor(color);
    }
}
