/*
 * A Button holding one content cell. It remembers label content and keeps an optional notification
 * badge on its top-right corner.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Align;

public class BBButton extends Button {
    private BBLabel label;
    private Cell<Actor> content;
    private NotificationBadge notificationBadge;

    public BBButton(ButtonStyle style) {
        super(style);
    }

    public void setContent(Actor actor) {
        // The cell grows to fill the button. A later call adds another cell, and content tracks
        // only the newest one.
        content = add(actor).grow();
        if (actor instanceof BBLabel) {
            label = (BBLabel) actor;
        }
    }

    public BBLabel getLabel() {
        return label;
    }

    public void scaleSizeImage(float scale) {
        // setContent must come first. The cell is sized to a fraction of the current size; for
        // example, 0.6 of 120 gives 72.
        content.size(getWidth() * scale, getHeight() * scale);
        invalidate();
    }

    public void addNotification(int type, String key) {
        notificationBadge = new NotificationBadge(type, key);
        addActor(notificationBadge);
        // Centred on the top-right corner, so the badge overlaps the edge.
        notificationBadge.setPosition(getWidth(), getHeight(), Align.center);
    }

    public NotificationBadge getNotificationBadge() {
        return notificationBadge;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The badge was placed using the size at that time, so it is moved again whenever the size
        // changes.
        if (notificationBadge != null) {
            notificationBadge.setPosition(getWidth(), getHeight(), Align.center);
        }
    }
}
