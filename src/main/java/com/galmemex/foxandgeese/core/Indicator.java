/*
 * Tints a pit or store image to show whether it is active, fading over 0.4 seconds between one
 * inactive color and a list of two active colors. Indexes 0 and 7 get the mancala image and every
 * other index the pit image. The actor is then sized to match the image after the image grows by 5
 * pixels in each direction.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;
import java.util.LinkedList;

public class Indicator extends GridActor {
    private Image image;
    private Color colorNotActive;

    private LinkedList<Color> colorActive;

    public Indicator(int index, GridListener gridListener) {
        super(INDICATOR, index, gridListener);

        colorNotActive = new Color(0x7b4b14ff);
        colorActive = new LinkedList<Color>(Arrays.asList(new Color(0xcea25cff), new Color(0x058abbff)));

        if (index == 0)
            image = addImage("png/game/mancala");
        else if (index == 7)
            image = addImage("png/game/mancala");
        else if (index < 7)
            image = addImage("png/game/pit");
        else
            image = addImage("png/game/pit");

        image.setSize(image.getWidth() + 5, image.getHeight() + 5);

        setSize(image.getWidth(), image.getHeight());
        setColorInactive();
    }

    public void setColorInactive() {
        image.addAction(Actions.color(colorNotActive, 0.4f, Interpolation.fade));
    }


    public void setColorActive(int i) {
        // The index wraps with modulo over the color list, so with two colors i = 3 selects entry
        // 1 and any non-negative i is valid.
        image.addAction(Actions.color(colorActive.get(i % colorActive.size()), 0.4f, Interpolation.fade));
    }
}
