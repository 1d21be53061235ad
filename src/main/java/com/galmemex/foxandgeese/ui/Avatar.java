/*
 * A square actor whose children are only the avatar image and an optional elo label. Each update
 * rebuilds them.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.StatisticsData;

/**
 * A player's picture, with the elo under it when known.
 */
public class Avatar extends BBActor {
    private float eloScale;
    private BBLabel elo;
    private String avatarKey = "0";

    public Avatar(float scale, float eloScale) {
        this.eloScale = eloScale;
        // The base size is 200 per side times scale. update gives each new image this size.
        setSize(200 * scale, 200 * scale);
    }

    public void update(StatisticsData data) {
        update(data.getAvatar(), GameManager.getI().getAssetManager().getText("elo", data.getElo()));
    }

    public void update(String avatarKey, String eloText) {
        this.avatarKey = avatarKey;
        // Clearing first drops the previous image and label, so repeated updates don't stack
        // children.
        clearChildren();
        setSize(addImage("png/avatars/" + avatarKey), getWidth(), getHeight());
        if (eloText != null) {
            elo = addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX_NONE, eloText);
            // Scales relative to the font's current scale. For example, a font scale of 1 and an
            // eloScale of 0.8 gives 0.8.
            elo.setFontScale(elo.getStyle().font.getScaleX() * eloScale);
            elo.setSize(elo.getPrefWidth(), elo.getPrefHeight());
            // The label's top edge sits at the bottom centre, so it hangs below the picture.
            elo.setPosition(getWidthH(), 0, Align.top);
        }
    }

    public String getAvatarKey() {
        return avatarKey;
    }
}
