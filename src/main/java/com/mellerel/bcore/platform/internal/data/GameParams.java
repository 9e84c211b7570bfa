package com.mellerel.bcore.platform.internal.data;

import com.mellerel.framework.data.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's account and role values, set by the game and the platform module.
 */
public class GameParams {
    public static final String ACCOUNT_ID = "accountId";
    public static final String SERVER_ID = "serverId";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";

    private final Map<String, String> mValues = new HashMap<>();

    public synchronized void setAccountId(String accountId) {
        mValues.put(ACCOUNT_ID, accountId);
    }

    public synchronized void setServerId(String serverId) {
        mValues.put(SERVER_ID, serverId);
    }

    public synchronized void setRoleId(String roleId) {
        mValues.put(ROLE_ID, roleId);
    }

    public synchronized void setRoleName(String roleName) {
        mValues.put(ROLE_NAME, roleName);
    }

    public synchronized void setRoleLevel(String roleLevel) {
        mValues.put(ROLE_LEVEL, roleLevel);
    }

    public synchronized void setData(String key, String value) {
        mValues.put(key, value);
    }

    /** The SDK user id is the account id the login verify gave. */
    public synchronized String getOsdkUserId() {
        return mValues.get(ACCOUNT_ID);
    }

    /** A copy of the values as they are now. */
    public synchronized GameData convert() {
        return new GameData(new HashMap<>(mValues));
    }
}
