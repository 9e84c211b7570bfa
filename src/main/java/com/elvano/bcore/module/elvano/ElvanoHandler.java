/*
 * Keeps a flat string map merged from the "extr" object of each JSONObject entry in a config's
 * "sdk_list" array, and looks values up by the "key" entry of a parameter map. init must run
 * before getValue, which otherwise returns null; the one instance is created lazily by a holder
 * class.
 */
package com.elvano.bcore.module.elvano;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ElvanoHandler {
    /**
     * Merged across entries and across repeated init calls and never cleared, so a later entry
     * overwrites an earlier one with the same key.
     */
    private Map<String, String> mYzConfig = new HashMap<>();

    public static final ElvanoHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ElvanoHandler mInstance = new ElvanoHandler();
    }

    private ElvanoHandler() {

    }

    public boolean init(String config) {
        if (TextUtils.isEmpty(config)) {
            BCoreLog.w("elvano moudle config is empty");
            return false;
        }
        JSONArray jsonArray = JsonUtils.parseObject(config).getJSONArray("sdk_list");
        // A missing or empty "sdk_list" still leads to a true return with nothing added.
        if (jsonArray != null && !jsonArray.isEmpty()) {
            for (Object object : jsonArray) {
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = JsonUtils.parseObject(object.toString());
                    Map<String, String> map = StringUtil.jsonToMap(jsonObject.getJSONObject("extr"));
                    mYzConfig.putAll(map);
                }
            }
        }
        return true;
    }

    public String getValue(Map<String, Object> params) {
        if (params == null || params.get("key") == null) {
            BCoreLog.w("elvano moudle params is empty");
            return null;
        }
        BCoreLog.w("elvano moudle params" + mYzConfig.get(params.get("key")));
        return mYzConfig.get(params.get("key"));
    }
}
