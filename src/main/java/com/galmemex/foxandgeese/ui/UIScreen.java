/*
 * Base for full screens the size of the world. Each one gets a chat box, an exit box whose yes
 * ends the app, and a message box for reconnecting. A spinner exists only after addLoading; until
 * then enableSpinner and disableSpinner do nothing. The class also has helpers that place and size
 * actors, plus empty pause, resume and paused-act hooks for subclasses to override.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Loading;

/**
 * A whole screen of the world's size, with the boxes that every screen has.
 */
public class UIScreen extends ScreenActor {
    protected ChatBox chatBox;
    protected StatisticsBox statisticsBox;
    protected GenericBox exitGameBox;
    protected GenericBox reconnectBox;
    private Loading loading;

    public UIScreen(int key) {
        super(key);
        setSize(GameManager.getI().getWorldWidth(), GameManager.getI().getWorldHeight());
        chatBox = addBBActor(new ChatBox());
        exitGameBox = addBBActor(new GenericBox(Box.EXIT_GAME));
        exitGameBox.addBbActorListener(new BBActorListener() {
            @Override
            public void onYes() {
                Gdx.app.exit();
            }
        });
        reconnectBox = addBBActor(new GenericBox(Box.MESSAGE_BOX));
    }

    public void addBackground(String name) {
        Image background = addImage(name);
        background.setScaling(Scaling.fill);
        // The image is twice the world width and sits with its bottom centre on the screen's
        // middle, so it still covers a viewport wider than the world; Scaling.fill keeps the
        // picture's aspect while covering that area.
        background.setSize(getWidth() * 2, getHeight());
        background.setPosition(getWidthH(), 0, Align.bottom);
    }

    public Image addBoxImage(String box, float width, float height) {
        return setSize(addImage(box), width, height);
    }

    public Loading addLoading(float scale) {
        loading = addBBActor(new Loading());
        loading.setScale(scale);
        loading.setVisible(false);
        return loading;
    }

    public <T extends Actor> T setPositionCenter(T actor) {
        return setActorPosition(actor, getWidthH(), getHeightH(), Align.center);
    }

    public <T extends Actor> T setToCenter(T actor) {
        return setPositionCenter(actor);
    }

    /**
     * Puts the actor's align point at the target's targetAlign point, pad further out: chat's
     * right edge 30 left of back with (chat, back, 30, Align.left, Align.right).
     */
    public void alignToActor(Actor actor, Actor target, float pad, int targetAlign, int align) {
        // An align point on the target's left side moves left by pad, one on its right side moves
        // right, and a centre one stays put; with back at x 1000 and Align.left, x is 970.
        float x = target.getX(targetAlign) + (Align.isLeft(targetAlign) ? -pad : Align.isRight(targetAlign) ? pad : 0);
        // The same rule applies vertically: a bottom point moves down by pad, a top point moves
        // up.
        float y = target.getY(targetAlign) + (Align.isBottom(targetAlign) ? -pad : Align.isTop(targetAlign) ? pad : 0);
        actor.setPosition(x, y, align);
    }

    public void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
    }

    public void layout(Label label) {
        // Gives the label exactly the size its current text and style need.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
    }

    public void enableSpinner() {
        if (loading != null) {
            loading.setVisible(true);
        }
    }

    public void disableSpinner() {
        if (loading != null) {
            loading.setVisible(false);
        }
    }

    public ChatBox getChatBox() {
        return chatBox;
    }

    public GenericBox getExitGameBox() {
        return exitGameBox;
    }

    /**
     * Asks before leaving; the exit box's yes listener then ends the app.
     */
    public void onRootBack() {
        exitGameBox.fadeIn();
    }

    public void onPause() {
    }

    public void onResume(float secondsAway) {
    }

    public void onPauseAct(float delta) {
    }
}
