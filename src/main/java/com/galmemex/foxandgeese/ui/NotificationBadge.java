package com.galmemex.foxandgeese.ui;

import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.ServerListener;

import org.json.JSONObject;

/**
 * A dot on a button that shows when the server hands on a message named key from the user set
 * with setUserId while the chat box is closed.
 */
public class NotificationBadge extends BBActor {
    public static final int WITHOUT_COUNTER = 0;

    private String userId = "";
    private boolean disabled;

    public NotificationBadge(int type, final String key) {
        setSize(60, 60);
        setSize(addImage("png/ui/badge"), getWidth(), getHeight());
        setTouchableFalse();
        setVisible(false);
        GameManager.getI().getOnlineServerNew().addServerListener(new ServerListener() {
            @Override
            public void onDataReceive(String message, JSONObject json) {
                if (message.equals(key) && !disabled && json.optString("userId").equals(userId)
                        && !GameManager.getI().getUIScreen().getChatBox().isVisible()) {
                    setVisible(true);
                }
            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void disableNotifications() {
        disabled = true;
        setVisible(false);
    }
}
