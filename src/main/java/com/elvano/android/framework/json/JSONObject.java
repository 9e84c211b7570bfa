/*
 * A map-based JSON object whose getters coerce values loosely. It serialises by converting itself
 * and everything nested into org.json objects through toOrg. String values that hold JSON text are
 * parsed on demand by getJSONObject and getJSONArray.
 */
package com.elvano.android.framework.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object kept as an ordered map. Nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    /** 0 when the key is absent or its value is not a number. */
    public int getIntValue(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            // intValue truncates, so 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 12 " parses after trimming, while "abc" or a Boolean gives 0.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** null when the key is absent; JSON text for an object or array. */
    public String getString(String key) {
        Object value = get(key);
        // A number 5 gives "5", and a nested map gives its JSON text through toString.
        return value == null ? null : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        // A value stored as JSON text is parsed on every call and not written back. Edits to the
        // returned object therefore do not change this map.
        if (value instanceof String) {
            value = com.elvano.android.framework.JsonUtils.parse((String) value);
        }
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        // Same on-demand parsing as getJSONObject, with the same lack of write-back.
        if (value instanceof String) {
            value = com.elvano.android.framework.JsonUtils.parse((String) value);
        }
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public String toJSONString() {
        // Gives the same text as toString.
        return toString();
    }

    @Override
    public String toString() {
        return new org.json.JSONObject(toOrgMap(this)).toString();
    }

    static Object toOrg(Object value) {
        if (value instanceof Map) {
            // Maps are checked before Iterable. This matters because JSONObject is a Map and
            // JSONArray is an Iterable.
            return new org.json.JSONObject(toOrgMap((Map<?, ?>) value));
        }
        if (value instanceof Iterable) {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(toOrg(item));
            }
            return array;
        }
        // null becomes JSONObject.NULL, so the key is written out as null instead of being dropped
        // by org.json.
        return value == null ? org.json.JSONObject.NULL : value;
    }

    private static Map<String, Object> toOrgMap(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are turned into strings, so a null key becomes "null". Entry order is kept.
            copy.put(String.valueOf(entry.getKey()), toOrg(entry.getValue()));
        }
        return copy;
    }
}
