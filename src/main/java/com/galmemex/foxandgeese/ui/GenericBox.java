/*
 * Buttons sit along the panel's bottom edge: one centred, or yes 250 left and no 250 right of
 * centre. Each tap fades the box out before the listeners run. Only EXIT_GAME sets its own text;
 * other types rely on setTextWithKey or fadeInMessageWithKey.
 */
package com.galmemex.foxandgeese.ui;

import com.galmemex.foxandgeese.util.GameManager;

/**
 * YES_NO_BOX and EXIT_GAME ask yes or no (onYes, onNo); MESSAGE_BOX has one button.
 */
public class GenericBox extends Box {

    public GenericBox(int type) {
        super(1300, 900);
        if (type == MESSAGE_BOX) {
            // The action is empty because addBoxButton's fade-out already closes the box.
            addBoxButton("ok", getWidthH(), new Runnable() {
                @Override
                public void run() {
                }
            });
            // A message box stops here, without yes or no buttons.
            return;
        }
        addBoxButton("yes", getWidthH() - 250, new Runnable() {
            @Override
            public void run() {
                for (BBActorListener listener : getBbActorListeners()) {
                    listener.onYes();
                }
            }
        });
        addBoxButton("no", getWidthH() + 250, new Runnable() {
            @Override
            public void run() {
                for (BBActorListener listener : getBbActorListeners()) {
                    listener.onNo();
                }
            }
        });
        if (type == EXIT_GAME) {
            setTextWithKey("exitGameTitle", "exitGameBody");
        }
    }

    public void setTextWithKey(String titleKey, String bodyKey) {
        title.setText(GameManager.getI().getAssetManager().getText(titleKey));
        body.setText(GameManager.getI().getAssetManager().getText(bodyKey));
    }

    public void fadeInMessageWithKey(String titleKey, String bodyKey) {
        // The text is set before the fade starts, so the old text is never seen.
        setTextWithKey(titleKey, bodyKey);
        fadeIn();
    }
}
