/*
 * Base group for the UI. Its helpers build images, labels and buttons from the shared asset
 * manager, add them as children and return the child, so creating, sizing and placing can nest in
 * one expression. It also provides alpha fades and a list of BBActorListener callbacks that
 * subclasses fire.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;

import java.util.LinkedList;

public class BBActor extends Group {
    /**
     * Listeners are called in the order they were added.
     */
    private LinkedList<BBActorListener> bbActorListeners = new LinkedList<>();

    public Image addImage(String name) {
        return addBBActor(new Image(GameManager.getI().getAssetManager().getTexture(name)));
    }

    /**
     * Generic so the caller gets the exact type back for chaining.
     */
    public <T extends Actor> T addBBActor(T actor) {
        addActor(actor);
        return actor;
    }

    public BBLabel addLabel(int font, String box, String text) {
        return addBBActor(new BBLabel(text, GameManager.getI().getAssetManager().getLabelStyle(font, box)));
    }

    /**
     * The same style key serves as both the up and the down drawable, with no checked state.
     */
    public BBButton addButton(String buttonKey) {
        return addButtonByName(buttonKey, buttonKey, false);
    }

    /**
     * Fit scaling keeps the icon's aspect ratio. The icon takes no touches, so taps land on the
     * button.
     */
    public BBButton addIconButton(String buttonKey, String icon) {
        BBButton button = addButton(buttonKey);
        Image image = new Image(GameManager.getI().getAssetManager().getTexture(icon));
        image.setScaling(Scaling.fit);
        image.setTouchable(Touchable.disabled);
        button.setContent(image);
        return button;
    }

    public BBButton addTextButton(int font, String buttonKey, String text) {
        BBButton button = addButton(buttonKey);
        BBLabel label = new BBLabel(text, GameManager.getI().getAssetManager().getLabelStyle(font, BBAssetManager.BOX_NONE));
        label.setAlignment(Align.center);
        button.setContent(label);
        return button;
    }

    /**
     * With toggle set, the checked state reuses the down drawable, so a checked button looks
     * pressed. Without it, checked is cleared.
     */
    public BBButton addButtonByName(String up, String down, boolean toggle) {
        BBButton button = addBBActor(new BBButton(GameManager.getI().getAssetManager().getButtonStyle(up, down)));
        button.getStyle().checked = toggle ? button.getStyle().down : null;
        return button;
    }

    public <T extends Actor> T setActorPosition(T actor, float x, float y, int align) {
        actor.setPosition(x, y, align);
        return actor;
    }

    public <T extends Actor> T setSize(T actor, float width, float height) {
        actor.setSize(width, height);
        return actor;
    }

    public <T extends Actor> T setSize(T actor, float size) {
        return setSize(actor, size, size);
    }

    /**
     * Half the width, used as the centre x when placing children.
     */
    public float getWidthH() {
        return getWidth() / 2;
    }

    public float getHeightH() {
        return getHeight() / 2;
    }

    public void setTouchableFalse() {
        setTouchable(Touchable.disabled);
    }

    public void fadeIn() {
        fade(this, true, 0.2f);
    }

    public void fadeOut() {
        fade(this, false, 0.2f);
    }

    /**
     * Listeners hear of the fade before it starts. It lasts 0.4 seconds, twice the plain fadeIn.
     */
    public void fadeInSoft() {
        for (BBActorListener listener : getBbActorListeners()) {
            listener.onPreFadeInSoft();
        }
        fade(this, true, 0.4f);
    }

    public void fadeOutSoft() {
        for (BBActorListener listener : getBbActorListeners()) {
            listener.onPreFadeOutSoft();
        }
        fade(this, false, 0.4f);
    }

    /**
     * Fading in makes the actor visible from transparent; fading out hides it at the end.
     */
    public static void fade(Actor actor, boolean in, float duration) {
        // Clearing first stops a running fade from overriding this one, such as a fade-out's final
        // hide.
        actor.clearActions();
        if (in) {
            // Only a hidden actor restarts from alpha 0. A visible one fades up from its current
            // alpha, so there is no flicker.
            if (!actor.isVisible()) {
                actor.getColor().a = 0;
            }
            actor.setVisible(true);
            actor.addAction(Actions.fadeIn(duration));
        } else {
            // Hiding after the fade means the actor stops drawing and stops taking touches once it
            // is transparent.
            actor.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
        }
    }

    public void addBbActorListener(BBActorListener listener) {
        bbActorListeners.add(listener);
    }

    protected LinkedList<BBActorListener> getBbActorListeners() {
        // Returns a copy, so a listener may add or clear listeners while the caller walks the
        // list, without a ConcurrentModificationException.
        return new LinkedList<>(bbActorListeners);
    }

    public void clearBbActorListener() {
        bbActorListeners.clear();
    }
}
