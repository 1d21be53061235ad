/*
 * Holds the app-wide objects, reached through getI(): game, batch, preferences, assets, the online
 * server, the server of the current game and the current UI screen. init must run before these
 * getters are used, because until then they return null. After init the current server is the
 * online one, until startGame swaps in another. The class also supplies the world size, the turn
 * time limit, number formatting, a green color and random avatars.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.galmemex.foxandgeese.ui.BBScreen;
import com.galmemex.foxandgeese.ui.UIScreen;

public class GameManager {
    public static final String VERSION_NAME = "1.0.0";
    /**
     * The credits that an online game is played for.
     */
    public static final int STAKE = 100;
    public static final float WORLD_WIDTH = 1600;
    public static final float WORLD_HEIGHT = 2000;
    private static final int NUM_AVATARS = 6;

    private static GameManager instance;

    private Game game;
    private Batch batch;
    private Pref pref;
    private BBAssetManager assetManager;
    private Server server;
    private OnlineServerNew onlineServerNew;
    private UIScreen uiScreen;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static GameManager getI() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void init(Game game, Batch batch) {
        this.game = game;
        this.batch = batch;
        assetManager = new BBAssetManager();
        // Pref's constructor calls getI() to pick a random avatar, which works because this
        // instance already exists.
        pref = new Pref();
        onlineServerNew = new OnlineServerNew();
        server = onlineServerNew;
    }

    /**
     * Makes the server the one of the game being played and opens the game screen.
     */
    public void startGame(Server server) {
        // From here on, getServer and getServerKey answer for this server, until the next
        // startGame or init.
        this.server = server;
        game.setScreen(new BBScreen(BBScreen.GAME_SCREEN));
    }

    public Game getGame() {
        return game;
    }

    public Batch getBatch() {
        return batch;
    }

    public Pref getPref() {
        return pref;
    }

    public BBAssetManager getAssetManager() {
        return assetManager;
    }

    public Server getServer() {
        return server;
    }

    public int getServerKey() {
        return server.getKey();
    }

    public OnlineServerNew getOnlineServerNew() {
        return onlineServerNew;
    }

    public UIScreen getUIScreen() {
        return uiScreen;
    }

    public void setUIScreen(UIScreen uiScreen) {
        this.uiScreen = uiScreen;
    }

    public float getWorldWidth() {
        return WORLD_WIDTH;
    }

    public float getWorldHeight() {
        return WORLD_HEIGHT;
    }

    /**
     * The width of the extended viewport: wider than the world on a screen wider than 4:5.
     */
    public float getWorldExtendedWidth() {
        // Guards the division below against a zero height.
        if (Gdx.graphics.getHeight() == 0) {
            return WORLD_WIDTH;
        }
        // World height times the screen's aspect ratio, but never less than 1600. A 1080x1920
        // screen gives 2000*1080/1920 = 1125, so the result is 1600; a 2000x1000 screen gives
        // 4000.
        return Math.max(WORLD_WIDTH, WORLD_HEIGHT * Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
    }

    public boolean isNotch() {
        return false;
    }

    public float getPadY() {
        return 0;
    }

    /**
     * Seconds a turn may take before the game counts as timed out.
     */
    public float getGiveUpTime() {
        return 45;
    }

    /**
     * Groups thousands by the default locale, so 12345 becomes "12,345" in English.
     */
    public String getFormatedNumber(int number) {
        return String.format("%,d", number);
    }

    public Color getGreen() {
        // A new Color on each call, so a caller can change it without affecting others.
        return new Color(0.35f, 0.8f, 0.3f, 1);
    }

    /**
     * Avatars 0 to 2 are geese and 3 to 5 foxes.
     */
    public String getRandomAvatar(boolean geese, boolean fox) {
        // geese starts the range at 0 and fox ends it at 6. So (true,false) picks 0 to 2,
        // (false,true) picks 3 to 5, (true,true) picks 0 to 5, and (false,false) always gives 3.
        int from = geese ? 0 : NUM_AVATARS / 2;
        int to = fox ? NUM_AVATARS : NUM_AVATARS / 2;
        return "" + (from + (int) (Math.random() * (to - from)));
    }
}
