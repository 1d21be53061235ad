/*
 * Reads and writes the player's settings and results in libGDX preferences, flushing after each
 * write so every change is saved at once. The first run creates a random id, name and geese
 * avatar. getStatisticsData packs id, name, avatar, elo and the three result counts.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galmemex.foxandgeese.ui.AIStrengthBox;

import java.util.UUID;

/**
 * The player's settings and statistics. The system property "prefs" names the preferences file,
 * so that two windows on one machine can be two players.
 */
public class Pref {
    public static final String WON = "won";
    public static final String LOST = "lost";
    public static final String TIE = "tie";

    private Preferences preferences;

    public Pref() {
        preferences = Gdx.app.getPreferences(System.getProperty("prefs", "foxandgeese"));
        // userId marks a file that is already set up, so the id stays the same across runs.
        if (!preferences.contains("userId")) {
            preferences.putString("userId", UUID.randomUUID().toString());
            // Names run from Player 1000 to Player 9999: a random value in [0,1) times 9000, plus
            // 1000, cut to an int.
            preferences.putString("userName", "Player " + (int) (Math.random() * 9000 + 1000));
            // (true, false) limits the avatar to "0", "1" or "2".
            preferences.putString("avatar", GameManager.getI().getRandomAvatar(true, false));
            preferences.flush();
        }
    }

    public String getUserId() {
        return preferences.getString("userId");
    }

    public String getUserName() {
        return preferences.getString("userName");
    }

    public int getAiKey() {
        // Medium AI strength until a level has been saved.
        return preferences.getInteger("aiKey", AIStrengthBox.AI_MEDIUM);
    }

    public void setAiKey(int aiKey) {
        preferences.putInteger("aiKey", aiKey).flush();
    }

    public boolean isChat() {
        return preferences.getBoolean("chat", true);
    }

    public boolean isEmoji() {
        return preferences.getBoolean("emoji", true);
    }

    public boolean isVibration() {
        return preferences.getBoolean("vibration", true);
    }

    public int getCredits() {
        // Credits start at 1000 until first written.
        return preferences.getInteger("credits", 1000);
    }

    public void setCredits(int credits) {
        preferences.putInteger("credits", credits).flush();
    }

    public int getElo() {
        // Elo starts at 1000 until first written.
        return preferences.getInteger("elo", 1000);
    }

    public void setElo(int elo) {
        preferences.putInteger("elo", elo).flush();
    }

    /**
     * Counts one more game under WON, LOST or TIE.
     */
    public void addResult(String key) {
        // A second win reads won as 1 and writes 2; a key never written counts up from 0.
        preferences.putInteger(key, preferences.getInteger(key, 0) + 1).flush();
    }

    public StatisticsData getStatisticsData() {
        // Avatar "0" and zero results when nothing has been saved yet.
        return new StatisticsData(getUserId(), getUserName(), preferences.getString("avatar", "0"), getElo(),
                preferences.getInteger(WON, 0), preferences.getInteger(LOST, 0), preferences.getInteger(TIE, 0));
    }
}
