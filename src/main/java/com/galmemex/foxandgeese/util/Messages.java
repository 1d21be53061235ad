/*
 * Values of the "message" field in the JSON exchanged with the game server. Each value equals its
 * constant's name, except chat, whose value is "chat_game".
 */
package com.galmemex.foxandgeese.util;

public class Messages {
    public static final String join = "join";
    public static final String rejoin = "rejoin";
    /**
     * A match carries room, starter, stake, eloWin, eloLoose and the opponent under "you"; onMatch
     * reads all of them.
     */
    public static final String match = "match";
    public static final String event = "event";
    public static final String transition = "transition";
    public static final String giveup_me = "giveup_me";
    public static final String left_room = "left_room";
    public static final String game_over = "game_over";
    public static final String connection_error = "connection_error";
    public static final String tie_request = "tie_request";
    public static final String tie_yes = "tie_yes";
    public static final String tie_no = "tie_no";
    public static final String game_give_up_opponent = "game_give_up_opponent";
    public static final String lost_internet_connection = "lost_internet_connection";
    public static final String restore_game = "restore_game";
    public static final String time_out = "time_out";
    public static final String chat = "chat_game";
    public static final String emoji = "emoji";
}
