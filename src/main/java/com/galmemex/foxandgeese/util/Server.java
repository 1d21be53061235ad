package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Gdx;
import com.galmemex.foxandgeese.core.AICallback;
import com.galmemex.foxandgeese.core.GameLogic;
import com.galmemex.foxandgeese.mcts.AI;
import com.galmemex.foxandgeese.mcts.Transition;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The opponent of a game: the computer (PVC), a second player on this device (PVP) or, in
 * OnlineServerNew, a player on the game server.
 */
public class Server {
    public static final int PVC = 0;
    public static final int PVP = 1;
    public static final int ONLINE_NEW = 2;

    private int key;
    private AI ai;
    protected LinkedList<ServerListener> serverListeners = new LinkedList<>();

    public Server(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public void addServerListener(ServerListener listener) {
        serverListeners.add(listener);
    }

    protected void notifyListeners(JSONObject json) {
        for (ServerListener listener : new LinkedList<>(serverListeners)) {
            listener.onDataReceive(json.optString("message"), json);
        }
    }

    protected static JSONObject message(String message) {
        return JSONUtil.put(new JSONObject(), "message", message);
    }

    public String getMyName() {
        return GameManager.getI().getPref().getUserName();
    }

    public String getYourName() {
        return GameManager.getI().getAssetManager().getText(key == PVC ? "computer" : "player2");
    }

    public String getMyId() {
        return GameManager.getI().getPref().getUserId();
    }

    public String getYourId() {
        return key == PVC ? "computer" : "player2";
    }

    /**
     * The team that moves first; offline the local player, GEESE, starts.
     */
    public int getMyTeamKey() {
        return GameLogic.GEESE;
    }

    public int getStake() {
        return 0;
    }

    public void start() {
    }

    public void sendMove(int index) {
    }

    public void sendGiveUp(String message) {
    }

    /**
     * Computes the turn player's move and hands it to the listeners on the render thread, marked
     * as a timeout move so that it is played during an online timeout too.
     */
    public void getMove(GameLogic gameLogic) {
        if (ai == null) {
            ai = new AI();
        }
        ai.reset(gameLogic);
        ai.run(new AICallback() {
            @Override
            public void getBestTransition(final Transition transition) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = message(Messages.transition);
                        JSONUtil.put(json, "index", transition.getPitIndex());
                        JSONUtil.put(json, "timeout", true);
                        notifyListeners(json);
                    }
                });
            }
        });
    }
}
