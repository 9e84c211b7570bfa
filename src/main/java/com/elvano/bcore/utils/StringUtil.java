/*
 * Converts a parsed JSON object into the text map that ConfigHandler stores; each value is kept as
 * its toString result.
 */
package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /** Each value as text; null gives an empty map. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // A JSON null stays null, which getConfigInfo then treats as missing.
                map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return map;
    }
}
