/*
 * initForGame must run first. It builds the button row inside a child controller, so fades and
 * visibility affect only the row, and it registers the server listener. pop grows a copy of the
 * received emoji at the emitter's centre, holds it, then floats it up while fading and removes it.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Messages;
import com.galmemex.foxandgeese.util.ServerListener;

import org.json.JSONObject;

/**
 * A row of emoji buttons that sends one to the online opponent; an emoji from the opponent pops
 * up at the emitter, which the screen places at the opponent's name.
 */
public class EmojiMessenger extends BBActor {
    public static final int NUM_EMOJIS = 4;

    private BBActor controller;
    /**
     * A plain actor that the screen positions. It is never added here; only its centre is read.
     */
    private Actor emitter = new Actor();

    public void initForGame() {
        setSize(1600, 170);
        controller = addBBActor(new BBActor());
        controller.setSize(getWidth(), getHeight());
        // childrenOnly lets taps pass through the empty parts of the 1600-wide strip.
        setTouchable(Touchable.childrenOnly);
        controller.setTouchable(Touchable.childrenOnly);
        for (int i = 0; i < NUM_EMOJIS; i++) {
            final int emoji = i;
            BBButton button = controller.setSize(controller.addIconButton(BBAssetManager.BUTTON_NONE, "png/emoji/" + i), 120, 120);
            // Buttons start at x 1080 in steps of 140, so their centres are 1080, 1220, 1360 and
            // 1500, each 20 above the bottom.
            button.setPosition(1080 + i * 140, 20, Align.bottom);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameManager.getI().getOnlineServerNew().sendEmoji(emoji);
                }
            });
        }
        GameManager.getI().getOnlineServerNew().addServerListener(new ServerListener() {
            @Override
            public void onDataReceive(String message, JSONObject json) {
                // Emoji are ignored while this actor has no parent, because pop adds to the
                // parent.
                if (message.equals(Messages.emoji) && getParent() != null) {
                    // The modulo keeps the index within the four textures; for example, 6 shows
                    // emoji 2. A missing field reads as 0.
                    pop(json.optInt("emoji") % NUM_EMOJIS);
                }
            }
        });
    }

    private void pop(int emoji) {
        final Image image = new Image(GameManager.getI().getAssetManager().getTexture("png/emoji/" + emoji));
        image.setSize(150, 150);
        // A centred origin makes scaling grow the image around the emitter's point.
        image.setOrigin(Align.center);
        // The emitter's coordinates are used as they are, so they must be in the same space as
        // this actor's parent.
        image.setPosition(emitter.getX(Align.center), emitter.getY(Align.center), Align.center);
        image.setScale(0.2f);
        image.setTouchable(Touchable.disabled);
        // Added to the parent, not to this actor, so it can draw outside the strip and is not
        // affected by the controller's fades.
        getParent().addActor(image);
        // It grows to 1.5 over 0.4 s, holds for 1.5 s, then rises 100 while fading over 0.5 s,
        // about 2.4 s before removal.
        image.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.4f), Actions.delay(1.5f),
                Actions.parallel(Actions.fadeOut(0.5f), Actions.moveBy(0, 100, 0.5f)), Actions.removeActor()));
    }

    public void setVisibleController(boolean visible) {
        // controller is null until initForGame runs.
        if (controller != null) {
            controller.setVisible(visible);
        }
    }

    /**
     * Fades the emoji row out (true) or back in (false).
     */
    public void fadeInOut(boolean out) {
        if (controller != null) {
            BBActor.fade(controller, !out, 0.4f);
        }
    }

    public Actor getEmitter() {
        return emitter;
    }
}
