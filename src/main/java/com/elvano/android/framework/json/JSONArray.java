package com.elvano.android.framework.json;

import java.util.ArrayList;

/**
 * A JSON array kept as a list. Nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONArray extends ArrayList<Object> {

    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public String toString() {
        return JSONObject.toOrg(this).toString();
    }
}
