/*
 * Plays online over one socket at a time. connect sends a join from a background thread. open
 * writes that first message, then the queued ones, and starts a reader thread that parses each
 * line as JSON. Every incoming object, and every error made locally, goes through receive to the
 * render thread. There a match first updates room, stake and the saved credits and elo, and only
 * then do the listeners run. send queues messages while no writer can be used, and a connection
 * dropped during a game is retried from the reader thread.
 */
package com.galmemex.foxandgeese.util;

import com.badlogic.gdx.Gdx;
import com.galmemex.foxandgeese.core.GameLogic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * A game against a player on the game server: newline-delimited JSON over TCP. The system
 * properties "server.host" and "server.port" point at the server, by default on this machine.
 * Every message from the server reaches the listeners on the render thread.
 */
public class OnlineServerNew extends Server {
    private static final int REJOIN_TRIES = 10;
    private static final long REJOIN_WAIT = 2000;

    private Socket socket;
    private PrintWriter writer;
    private LinkedList<String> unsent = new LinkedList<>();
    private StatisticsData yourData = new StatisticsData();
    private String room;
    private String starter = "";
    private int stake;
    private int eloWin;
    private int eloLoose;
    private int creditBefore;
    private int eloBefore;
    private boolean gameTimeOut;

    public OnlineServerNew() {
        super(ONLINE_NEW);
    }

    /**
     * Drops any earlier connection and its listeners, then joins the server's queue for an
     * opponent. The answer is a match, or a connection_error.
     */
    public void connect() {
        // close first clears socket, so the old reader sees it is no longer current and does not
        // start connectionLost.
        close();
        // Listeners of the previous game are dropped, so they must register again after connect.
        serverListeners.clear();
        unsent.clear();
        // With no room, losing the connection before a match reports connection_error instead of
        // rejoining.
        room = null;
        final JSONObject join = new JSONObject();
        JSONUtil.put(join, "message", Messages.join);
        JSONUtil.put(join, "user", GameManager.getI().getPref().getStatisticsData().toJSON());
        JSONUtil.put(join, "stake", GameManager.STAKE);
        // Connecting can block for up to 5 seconds, so it runs off the render thread; as a daemon
        // thread it does not keep the app alive at exit.
        Thread connecting = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    open(join);
                } catch (IOException e) {
                    BBLogger.i("connect failed " + e);
                    receive(message(Messages.connection_error));
                }
            }
        });
        connecting.setDaemon(true);
        connecting.start();
    }

    public void close() {
        // socket is cleared before the close. The reader, which ends when its socket closes, then
        // sees it is stale and skips connectionLost.
        Socket old = socket;
        socket = null;
        writer = null;
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
                BBLogger.e(e);
            }
        }
    }

    /**
     * open and send share the object's lock, so the join or rejoin always goes out first and the
     * queued messages follow in order; later sends wait until writer is set.
     */
    private synchronized void open(JSONObject first) throws IOException {
        final Socket newSocket = new Socket();
        newSocket.connect(new InetSocketAddress(System.getProperty("server.host", "127.0.0.1"),
                Integer.getInteger("server.port", 7777)), 5000);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), StandardCharsets.UTF_8));
        // Autoflush sends each println at once, in UTF-8 like the reader.
        writer = new PrintWriter(newSocket.getOutputStream(), true, StandardCharsets.UTF_8);
        socket = newSocket;
        writer.println(first.toString());
        while (!unsent.isEmpty()) {
            writer.println(unsent.removeFirst());
        }
        Thread reading = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    // Each line is one message; a line that is not valid JSON ends reading, just
                    // as a read error does.
                    while ((line = reader.readLine()) != null) {
                        receive(new JSONObject(line));
                    }
                } catch (IOException | JSONException e) {
                    BBLogger.i("connection " + e);
                }
                // Only the reader of the current socket reports a lost connection; one replaced by
                // close or by a newer open ends quietly.
                if (socket == newSocket) {
                    connectionLost();
                }
            }
        });
        reading.setDaemon(true);
        reading.start();
    }

    /**
     * In a game, tries to rejoin the room for a while; the listeners get lost_internet_connection
     * first, then restore_game from the server or connection_error.
     */
    private void connectionLost() {
        socket = null;
        writer = null;
        // Before a match, or after the game has timed out, there is no room to return to, so the
        // loss is final.
        if (room == null || gameTimeOut) {
            receive(message(Messages.connection_error));
            return;
        }
        receive(message(Messages.lost_internet_connection));
        JSONObject rejoin = message(Messages.rejoin);
        JSONUtil.put(rejoin, "room", room);
        JSONUtil.put(rejoin, "userId", getMyId());
        // Up to 10 tries, 2 seconds apart, each with a connect timeout of up to 5 seconds, so
        // giving up takes roughly 20 to 70 seconds.
        for (int i = 0; i < REJOIN_TRIES; i++) {
            try {
                Thread.sleep(REJOIN_WAIT);
                // On success the new reader takes over, and the rejoin goes out ahead of anything
                // queued while offline.
                open(rejoin);
                return;
            } catch (IOException | InterruptedException e) {
                BBLogger.i("rejoin failed " + e);
            }
        }
        receive(message(Messages.connection_error));
    }

    private void receive(final JSONObject json) {
        // Moves the work to the render thread, so onMatch and the listeners never run on network
        // threads.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                BBLogger.i("receive " + json);
                // onMatch runs before the listeners, so they already see the new room, stake and
                // opponent.
                if (json.optString("message").equals(Messages.match)) {
                    onMatch(json);
                }
                notifyListeners(json);
            }
        });
    }

    /**
     * The stake and the elo of a loss are taken at the start, so that leaving counts as a loss;
     * the end box gives them back on a win or a tie.
     */
    private void onMatch(JSONObject json) {
        // A missing field reads as "" or 0; an empty room is not null, so connectionLost still
        // tries to rejoin.
        room = json.optString("room");
        starter = json.optString("starter");
        stake = json.optInt("stake");
        eloWin = json.optInt("eloWin");
        eloLoose = json.optInt("eloLoose");
        yourData = StatisticsData.fromJSON(json.optJSONObject("you"));
        gameTimeOut = false;
        Pref pref = GameManager.getI().getPref();
        creditBefore = pref.getCredits();
        eloBefore = pref.getElo();
        // Say 1000 credits and elo 1000, with stake 100 and eloLoose 12: the saved values become
        // 900 and 988, while creditBefore and eloBefore keep 1000.
        pref.setCredits(creditBefore - stake);
        pref.setElo(eloBefore - eloLoose);
    }

    private synchronized void send(JSONObject json) {
        BBLogger.i("send " + json);
        // checkError flushes and turns true once a write has failed, so later messages are queued
        // and wait for the next open.
        if (writer == null || writer.checkError()) {
            unsent.add(json.toString());
        } else {
            writer.println(json.toString());
        }
    }

    @Override
    public String getYourName() {
        return yourData.getName();
    }

    @Override
    public String getYourId() {
        return yourData.getUserId();
    }

    @Override
    public int getMyTeamKey() {
        // The player whose id equals starter is GEESE; any other id gives FOX, and so does the
        // empty starter before a match.
        return starter.equals(getMyId()) ? GameLogic.GEESE : GameLogic.FOX;
    }

    @Override
    public int getStake() {
        return stake;
    }

    @Override
    public void sendMove(int index) {
        send(JSONUtil.put(message(Messages.transition), "index", index));
    }

    @Override
    public void sendGiveUp(String message) {
        send(message(message));
    }

    public void sendEvent(String event, JSONObject json) {
        // The caller's json object is changed in place before it is sent.
        JSONUtil.put(json, "message", Messages.event);
        send(JSONUtil.put(json, "event", event));
    }

    public void sendTieRequest() {
        send(message(Messages.tie_request));
    }

    public void sendTieRequestAccept() {
        send(message(Messages.tie_yes));
    }

    public void sendTieRequestDecline() {
        send(message(Messages.tie_no));
    }

    public void sendChat(String text) {
        // The sender's userId goes along, so the receiver can tell whose chat arrived.
        send(JSONUtil.put(JSONUtil.put(message(Messages.chat), "text", text), "userId", getMyId()));
    }

    public void sendEmoji(int emoji) {
        send(JSONUtil.put(message(Messages.emoji), "emoji", emoji));
    }

    /**
     * Once this is true, connectionLost reports connection_error instead of rejoining; onMatch
     * sets it back to false.
     */
    public void setGameTimeOut(boolean gameTimeOut) {
        this.gameTimeOut = gameTimeOut;
    }

    public StatisticsData getYourData() {
        return yourData;
    }

    public int getCreditBefore() {
        return creditBefore;
    }

    public int getEloBefore() {
        return eloBefore;
    }

    public int getEloWin() {
        return eloWin;
    }

    public int getEloLoose() {
        return eloLoose;
    }
}
