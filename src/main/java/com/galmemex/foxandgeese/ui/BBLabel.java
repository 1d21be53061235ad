/*
 * A Label with BBActor's 0.2-second fade in and fade out.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BBLabel extends Label {

    public BBLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void fadeIn() {
        BBActor.fade(this, true, 0.2f);
    }

    public void fadeOut() {
        BBActor.fade(this, false, 0.2f);
    }
}
