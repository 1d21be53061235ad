/*
 * Shows a stone count next to a pit or store. Index 0 places the label to the right, 7 to the
 * left, indexes over 7 above the actor, and the rest below it. The label is created with the text
 * "99" and updated through setNumber.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.ui.BBLabel;
import com.galmemex.foxandgeese.util.BBAssetManager;

public class PitLabel extends GridActor {
    private BBLabel label;

    public PitLabel(int index) {
        super(GridActor.LABEL, index, null);
        label = setSize(addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX_NONE, "99"), 170);
        label.setColor(new Color(0xa17642ff));
        setSize(140, 140);
        setTouchableFalse();

        // Positions are taken after setSize(140, 140), so getWidthH and getHeightH refer to the
        // final size.
        if (index == 0)
            label.setPosition(getWidth(), getHeightH(), Align.left);
        else if (index == 7)
            label.setPosition(0, getHeightH(), Align.right);
        else if (index > 7)
            label.setPosition(getWidthH(), getHeight(), Align.bottom);
        else
            label.setPosition(getWidthH(), 0, Align.top);
    }

    /**
     * Converts by string concatenation; the number is not range-checked.
     */
    public void setNumber(int number) {
        label.setText("" + number);
    }
}
