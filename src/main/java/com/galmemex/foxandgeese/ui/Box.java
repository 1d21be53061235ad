/*
 * The box is the size of the world. It stacks a dim image, the panel centred at the given size, a
 * title near the panel's top and a wrapped body. Subclasses add buttons along the panel's bottom.
 * It starts hidden, and fadeIn brings it above its siblings first.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;

/**
 * A panel in the middle of the screen over a dimmed background; a tap on the background calls
 * the listeners' clickBackground.
 */
public class Box extends BBActor {
    /**
     * Kinds of box understood by GenericBox.
     */
    public static final int YES_NO_BOX = 0;
    public static final int MESSAGE_BOX = 1;
    public static final int EXIT_GAME = 2;

    protected Image panel;
    protected BBLabel title;
    protected BBLabel body;

    public Box(float width, float height) {
        setSize(GameManager.getI().getWorldWidth(), GameManager.getI().getWorldHeight());
        Image dim = addImage(BBAssetManager.DIM);
        // Three times the world size, so the dim still covers the extra area an extend viewport
        // can show on wider screens.
        dim.setSize(getWidth() * 3, getHeight() * 3);
        dim.setPosition(getWidthH(), getHeightH(), Align.center);
        // The panel sits above the dim and takes its own touches, so only taps outside the panel
        // reach this listener.
        dim.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (BBActorListener listener : getBbActorListeners()) {
                    listener.clickBackground();
                }
            }
        });
        panel = setActorPosition(setSize(addImage(BBAssetManager.BOX), width, height), getWidthH(), getHeightH(), Align.center);
        // The title's centre sits 110 below the panel's top edge.
        title = setActorPosition(addLabel(BBAssetManager.FONT_L, BBAssetManager.BOX_NONE, ""), getWidthH(), panel.getTop() - 110, Align.center);
        // The body leaves 60 on each side and gives 420 of the height to the title and buttons.
        body = setSize(addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX_NONE, ""), width - 120, height - 420);
        body.setPosition(getWidthH(), getHeightH() + 20, Align.center);
        body.setWrap(true);
        body.setAlignment(Align.center);
        title.setAlignment(Align.center);
        title.setColor(Color.DARK_GRAY);
        body.setColor(Color.DARK_GRAY);
        setVisible(false);
    }

    /**
     * A text button on the panel's lower edge at x; a tap fades the box out first.
     */
    protected BBButton addBoxButton(String textKey, float x, final Runnable onClick) {
        BBButton button = setSize(addTextButton(BBAssetManager.FONT_L, BBAssetManager.BUTTON_GREEN, GameManager.getI().getAssetManager().getText(textKey)), 400, 150);
        // Bottom-aligned 60 above the panel's lower edge.
        button.setPosition(x, panel.getY() + 60, Align.bottom);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The box starts fading out before the action runs.
                fadeOut();
                onClick.run();
            }
        });
        return button;
    }

    @Override
    public void fadeIn() {
        // toFront lifts it above siblings added later, such as other boxes or buttons.
        toFront();
        super.fadeIn();
    }
}
