package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.ServerListener;

import org.json.JSONObject;

/**
 * A dot on a button that shows when the server hands on a message named key from the user set
 * with setUserId while the chat box is closed. WITH_COUNTER also shows how many.
 */
public class NotificationBadge extends BBActor {
    public static final int WITHOUT_COUNTER = 0;
    public static final int WITH_COUNTER = 1;

    private BBLabel counter;
    private String userId = "";
    private int count;
    private boolean disabled;

    public NotificationBadge(int type, final String key) {
        setSize(60, 60);
        setSize(addImage("png/ui/badge"), getWidth(), getHeight());
        if (type == WITH_COUNTER) {
            counter = setActorPosition(addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX_NONE, ""), getWidthH(), getHeightH(), Align.center);
        }
        setTouchableFalse();
        setVisible(false);
        GameManager.getI().getOnlineServerNew().addServerListener(new ServerListener() {
            @Override
            public void onDataReceive(String message, JSONObject json) {
                if (message.equals(key) && !disabled && json.optString("userId").equals(userId)
                        && !GameManager.getI().getUIScreen().getChatBox().isVisible()) {
                    count++;
                    if (counter != null) {
                        counter.setText("" + count);
                    }
                    setVisible(true);
                }
            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void clear() {
        count = 0;
        setVisible(false);
    }

    public void disableNotifications() {
        disabled = true;
        clear();
    }
}
