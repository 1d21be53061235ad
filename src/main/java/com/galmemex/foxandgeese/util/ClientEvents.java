/*
 * String names of the end_game and timeout client events.
 */
package com.galmemex.foxandgeese.util;

public class ClientEvents {
    public static final String end_game = "end_game";
    public static final String timeout = "timeout";
}
