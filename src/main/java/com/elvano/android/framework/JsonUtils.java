/*
 * Turns JSON text into the framework's map- and list-based types. It parses with org.json and then
 * copies the result recursively through convert, and a JSON null becomes Java null along the way.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Parses JSON text into JSONObject / JSONArray with the platform's org.json.
 */
public class JsonUtils {

    /** null for null or empty text; malformed text or a non-object throws. */
    public static JSONObject parseObject(String text) {
        // Text made only of spaces also counts as empty.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // convert always yields a JSONObject for an org.json object, so this cast holds. Text
            // such as "[1]" fails earlier, in the constructor.
            return (JSONObject) convert(new org.json.JSONObject(text));
        } catch (JSONException e) {
            // Wraps the checked exception so callers need no try, and the message carries the
            // whole text.
            throw new IllegalArgumentException("not a JSON object: " + text, e);
        }
    }

    /** The object or array the text holds, or null when it holds neither. */
    public static Object parse(String text) {
        try {
            // nextValue reads only the first value and ignores any text after it. A bare literal
            // such as 42 or "x" comes back as that Integer or String.
            return convert(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject object = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                object.put(key, convert(source.get(key)));
            }
            return object;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            JSONArray array = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                array.add(convert(source.get(i)));
            }
            return array;
        }
        // Numbers, strings and booleans pass through unchanged.
        return value == org.json.JSONObject.NULL ? null : value;
    }
}
