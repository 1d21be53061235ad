/*
 * Lines sent and received are appended to the body, which keeps the last MAX_LINES. A message goes
 * out on Enter or on the send button. The bubble actor is built here but never added to this box,
 * so the screen places it through getYourChatBubble. Received lines carry the opponent's name from
 * the server; sent lines carry the user name from Pref.
 */
package com.galmemex.foxandgeese.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.util.BBAssetManager;
import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Messages;
import com.galmemex.foxandgeese.util.ServerListener;
import com.galmemex.foxandgeese.util.StatisticsData;

import org.json.JSONObject;

/**
 * The chat with the online opponent. A message that comes while the box is closed shows in the
 * opponent's chat bubble.
 */
public class ChatBox extends Box {
    /**
     * Lines older than the last 12 are dropped.
     */
    private static final int MAX_LINES = 12;

    private TextField textField;
    private BBActor yourChatBubble;
    private BBLabel bubbleLabel;
    private NotificationBadge notificationButton;

    public ChatBox() {
        super(1400, 1500);
        // Bottom-left alignment keeps the newest line at the bottom, just above the input row.
        body.setAlignment(Align.bottomLeft);
        textField = setSize(addBBActor(new TextField("", GameManager.getI().getAssetManager().getTextFieldStyle())), 900, 120);
        textField.setPosition(panel.getX() + 60, panel.getY() + 60);
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField field, char c) {
                // Enter can arrive as a carriage return or a line feed.
                if (c == '\r' || c == '\n') {
                    send();
                }
            }
        });
        BBButton send = setSize(addTextButton(BBAssetManager.FONT_M, BBAssetManager.BUTTON_GREEN, GameManager.getI().getAssetManager().getText("send")), 300, 120);
        send.setPosition(panel.getRight() - 60, panel.getY() + 60, Align.bottomRight);
        send.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                send();
            }
        });
        addBbActorListener(new BBActorListener() {
            @Override
            public void clickBackground() {
                // A soft fade, so onPreFadeOutSoft listeners are told the chat is closing.
                fadeOutSoft();
            }
        });

        yourChatBubble = new BBActor();
        bubbleLabel = yourChatBubble.addLabel(BBAssetManager.FONT_M, BBAssetManager.BOX, "");
        bubbleLabel.setColor(Color.DARK_GRAY);
        yourChatBubble.setTouchableFalse();
        yourChatBubble.setVisible(false);

        // The listener is registered once per box and keeps receiving whether the box is open or
        // not.
        GameManager.getI().getOnlineServerNew().addServerListener(new ServerListener() {
            @Override
            public void onDataReceive(String message, JSONObject json) {
                if (message.equals(Messages.chat)) {
                    String text = json.optString("text");
                    addLine(GameManager.getI().getOnlineServerNew().getYourName() + ": " + text);
                    // The bubble shows only while the box is closed; an open box already shows the
                    // line.
                    if (!isVisible()) {
                        bubbleLabel.setText(text);
                        // Pads 40 wide and 20 high around the text inside the bubble's box
                        // background.
                        bubbleLabel.setSize(bubbleLabel.getPrefWidth() + 40, bubbleLabel.getPrefHeight() + 20);
                        // The top-left corner sits at the bubble's origin, so the bubble extends
                        // down and right from where the screen places it.
                        bubbleLabel.setPosition(0, 0, Align.topLeft);
                        // fade clears earlier actions, so a new message restarts the 4-second hold
                        // before the 0.4-second fade-out.
                        BBActor.fade(yourChatBubble, true, 0.2f);
                        yourChatBubble.addAction(Actions.delay(4, Actions.fadeOut(0.4f)));
                    }
                }
            }
        });
    }

    private void send() {
        // The field is emptied even when only whitespace was typed; that text is not sent.
        String text = textField.getText().trim();
        textField.setText("");
        if (!text.isEmpty()) {
            GameManager.getI().getOnlineServerNew().sendChat(text);
            addLine(GameManager.getI().getPref().getUserName() + ": " + text);
        }
    }

    private void addLine(String line) {
        // Trimming removes the blank first line an empty body would add, so the first message
        // gives a single line.
        String[] lines = (body.getText() + "\n" + line).trim().split("\n");
        StringBuilder text = new StringBuilder();
        // Starts MAX_LINES from the end. For example, 15 lines keeps indexes 3 to 14.
        for (int i = Math.max(0, lines.length - MAX_LINES); i < lines.length; i++) {
            text.append(lines[i]).append('\n');
        }
        body.setText(text.toString().trim());
    }

    public void fadeIn(StatisticsData you) {
        title.setText(you.getName());
        // Opening the chat hides the unread badge, if one was set.
        if (notificationButton != null) {
            notificationButton.setVisible(false);
        }
        toFront();
        fadeInSoft();
        // Focus is set only when the box is on a stage, so typing goes straight into the field.
        if (getStage() != null) {
            getStage().setKeyboardFocus(textField);
        }
    }

    public void setNotificationButton(NotificationBadge notificationButton) {
        this.notificationButton = notificationButton;
    }

    public BBActor getYourChatBubble() {
        return yourChatBubble;
    }
}
