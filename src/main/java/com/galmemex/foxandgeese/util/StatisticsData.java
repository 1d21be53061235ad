/*
 * Holds one player's profile and record (id, name, avatar, elo, wins, losses, ties) and converts
 * it to and from JSON under the same seven keys. fromJSON and toJSON mirror each other, so an
 * object written by toJSON reads back with equal values. There are no setters, so a new instance
 * is built for every change.
 */
package com.galmemex.foxandgeese.util;

import org.json.JSONObject;

public class StatisticsData {
    private String userId = "";
    private String name = "";
    /**
     * Defaults to "0", the same fallback fromJSON uses when the key is absent.
     */
    private String avatar = "0";
    private int elo;
    private int won;
    private int lost;
    private int tie;

    public StatisticsData() {
    }

    public StatisticsData(String userId, String name, String avatar, int elo, int won, int lost, int tie) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.elo = elo;
        this.won = won;
        this.lost = lost;
        this.tie = tie;
    }

    /**
     * Uses opt lookups, so a missing key yields an empty string or 0 instead of throwing; only
     * avatar falls back to "0".
     */
    public static StatisticsData fromJSON(JSONObject json) {
        return new StatisticsData(json.optString("userId"), json.optString("name"), json.optString("avatar", "0"),
                json.optInt("elo"), json.optInt("won"), json.optInt("lost"), json.optInt("tie"));
    }

    /**
     * Writes every field, including empty strings and zero counts, so the output always has all
     * seven keys.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.put(json, "userId", userId);
        JSONUtil.put(json, "name", name);
        JSONUtil.put(json, "avatar", avatar);
        JSONUtil.put(json, "elo", elo);
        JSONUtil.put(json, "won", won);
        JSONUtil.put(json, "lost", lost);
        JSONUtil.put(json, "tie", tie);
        return json;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getElo() {
        return elo;
    }

    public int getWon() {
        return won;
    }

    public int getLost() {
        return lost;
    }

    public int getTie() {
        return tie;
    }
}
