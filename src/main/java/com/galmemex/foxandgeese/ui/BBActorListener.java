/*
 * Callbacks with empty defaults, so a listener overrides only the events it needs.
 */
package com.galmemex.foxandgeese.ui;

public class BBActorListener {
    public void onYes() {
    }

    public void onNo() {
    }

    public void clickBackground() {
    }

    public void onPreFadeInSoft() {
    }

    public void onPreFadeOutSoft() {
    }

    public void eyeIn() {
    }

    public void eyeOut() {
    }
}
