/*
 * Three buttons on the panel each store their index as the AI key and start a game against the
 * computer. Tapping the background only closes the box.
 */
package com.galmemex.foxandgeese.ui;

import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.Server;

/**
 * Chooses the computer's strength, which AI.run reads from Pref, and starts the game.
 */
public class AIStrengthBox extends Box {
    public static final int AI_EASY = 0;
    public static final int AI_MEDIUM = 1;
    public static final int AI_HARD = 2;

    public AIStrengthBox() {
        super(1400, 900);
        title.setText(GameManager.getI().getAssetManager().getText("aiStrengthTitle"));
        String[] keys = {"aiEasy", "aiMedium", "aiHard"};
        for (int i = 0; i < keys.length; i++) {
            // A final copy of i is needed by the anonymous class. Its values 0, 1 and 2 match
            // AI_EASY, AI_MEDIUM and AI_HARD.
            final int aiKey = i;
            // x is the centre plus (i - 1) * 430, so i = 0, 1 and 2 sit at centre - 430, centre
            // and centre + 430.
            addBoxButton(keys[i], getWidthH() + (i - 1) * 430, new Runnable() {
                @Override
                public void run() {
                    // The key is stored before startGame, so the new game reads the chosen
                    // strength.
                    GameManager.getI().getPref().setAiKey(aiKey);
                    GameManager.getI().startGame(new Server(Server.PVC));
                }
            });
        }
        addBbActorListener(new BBActorListener() {
            @Override
            public void clickBackground() {
                fadeOut();
            }
        });
    }
}
