/*
 * Puts a value into a JSON object, storing JSONObject.NULL for null so the key is kept, and
 * returns the object for chaining.
 */
package com.galmemex.foxandgeese.util;

import org.json.JSONObject;

public class JSONUtil {
    public static JSONObject put(JSONObject json, String key, Object value) {
        json.put(key, value == null ? JSONObject.NULL : value);
        return json;
    }
}
