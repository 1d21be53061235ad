/*
 * Callback interface taking a received message name together with its parsed JSON body.
 */
package com.galmemex.foxandgeese.util;

import org.json.JSONObject;

public interface ServerListener {
    public void onDataReceive(String message, JSONObject json);
}
