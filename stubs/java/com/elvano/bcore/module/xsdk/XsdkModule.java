/*
 * Stands in for the SDK's "xsdk" server-and-role service: the server list comes from this module's
 * config "servers", and the roles reported per user are kept in memory, so queryServers and
 * queryRoles answer from what this device set up and sent.
 */
package com.elvano.bcore.module.xsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "xsdk". Each function is a public method taking the call's params.
 */
public class XsdkModule extends BCoreModule {
    private JSONArray mServers = new JSONArray();
    private final Map<String, JSONArray> mRoles = new HashMap<>();
    /** The reports received (interval, enterGame), oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static XsdkModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final XsdkModule mInstance = new XsdkModule();
    }

    private XsdkModule() {
    }

    @Override
    public void attachBaseContext(Application app, Context base, String moduleConfig) {
        JSONObject config = JsonUtils.parseObject(moduleConfig);
        JSONArray servers = config == null ? null : config.getJSONArray("servers");
        mServers = servers == null ? new JSONArray() : servers;
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "xsdk", functionName, params);
    }

    public void setUpdateInterval(Map<String, Object> params) {
        record("setUpdateInterval", params);
    }

    public void enterGame(Map<String, Object> params) {
        record("enterGame", params);
    }

    /** "queryServers" callback: data {"total", "list"} with page "pageNo" (from 1) of "pageSize" servers. */
    public void queryServers(Map<String, Object> params) {
        int pageSize = number(params, "pageSize", mServers.size());
        int from = Math.max(0, (number(params, "pageNo", 1) - 1) * pageSize);
        JSONArray list = new JSONArray();
        list.addAll(mServers.subList(Math.min(from, mServers.size()), Math.min(from + pageSize, mServers.size())));
        JSONObject data = new JSONObject();
        data.put("total", mServers.size());
        data.put("list", list);
        sendResult("queryServers", 1, "ok", data);
    }

    /** "queryRoles" callback: data is the list of roles of "userId" (empty when it made none). */
    public void queryRoles(Map<String, Object> params) {
        JSONArray roles = mRoles.get(String.valueOf(params.get("userId")));
        sendResult("queryRoles", 1, "ok", roles == null ? new JSONArray() : roles);
    }

    public void createRole(Map<String, Object> params) {
        putRole(params, true);
    }

    public void updateRole(Map<String, Object> params) {
        putRole(params, true);
    }

    public void deleteRole(Map<String, Object> params) {
        putRole(params, false);
    }

    /** Drops the user's role with the same server_id and role_id, then adds the new one when keep. */
    private void putRole(Map<String, Object> params, boolean keep) {
        Object userId = params.get("userId");
        if (userId == null || TextUtils.isEmpty(userId.toString())) {
            BCoreLog.e("xsdk role call without userId");
            return;
        }
        JSONArray roles = mRoles.get(userId.toString());
        if (roles == null) {
            roles = new JSONArray();
            mRoles.put(userId.toString(), roles);
        }
        JSONObject role = new JSONObject();
        role.putAll(params);
        role.remove("userId");
        roles.removeIf(old -> String.valueOf(params.get("role_id")).equals(((JSONObject) old).getString("role_id"))
                && String.valueOf(params.get("server_id")).equals(((JSONObject) old).getString("server_id")));
        if (keep) {
            roles.add(role);
        }
    }

    private static int number(Map<String, Object> params, String key, int defaultValue) {
        try {
            return Integer.parseInt(String.valueOf(params.get(key)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void record(String function, Map<String, Object> params) {
        sent.add(function + " " + params);
        BCoreLog.d("xsdk " + function + " " + params);
    }

    @Override
    public String getModuleName() {
        return "xsdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
