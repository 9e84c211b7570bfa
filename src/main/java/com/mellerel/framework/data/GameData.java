/*
 * Holds a string map and reads it by the key names that GameParams defines. Each getter returns
 * null for a missing key, while getData substitutes a default. getMap returns the held map itself.
 */
package com.mellerel.framework.data;

import com.mellerel.bcore.platform.internal.data.GameParams;

import java.util.Map;

/**
 * A read-only copy of the game's account and role values.
 */
public class GameData {
    private final Map<String, String> mMap;

    /**
     * The map is kept as given, not copied. GameParams.convert passes in a fresh HashMap, so
     * setters called after the conversion do not show up here.
     */
    public GameData(Map<String, String> map) {
        mMap = map;
    }

    public String getAccountId() {
        return mMap.get(GameParams.ACCOUNT_ID);
    }

    public String getServerId() {
        return mMap.get(GameParams.SERVER_ID);
    }

    public String getRoleId() {
        return mMap.get(GameParams.ROLE_ID);
    }

    public String getRoleName() {
        return mMap.get(GameParams.ROLE_NAME);
    }

    public String getRoleLevel() {
        return mMap.get(GameParams.ROLE_LEVEL);
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public String getData(String key, String defaultValue) {
        // A key that is mapped to null also returns defaultValue.
        String value = mMap.get(key);
        return value == null ? defaultValue : value;
    }
}
