package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the key/value pairs of the config module's config object.
 */
public class ConfigHandler {
    private final Map<String, String> mConfig = new HashMap<>();

    public static ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ConfigHandler mInstance = new ConfigHandler();
    }

    private ConfigHandler() {
    }

    /** false for a null or empty config. */
    public boolean init(String config) {
        if (TextUtils.isEmpty(config)) {
            BCoreLog.w("config moudle config is empty");
            return false;
        }
        mConfig.putAll(StringUtil.jsonToMap(JsonUtils.parseObject(config)));
        return true;
    }

    public String getConfigInfo(String key, String defaultValue) {
        String value = mConfig.get(key);
        return value == null ? defaultValue : value;
    }

    /** The value of the "key" param; null when it is missing or not configured. */
    public String getValue(Map<String, Object> params) {
        if (params == null || params.get("key") == null) {
            BCoreLog.w("config moudle params is empty");
            return null;
        }
        return mConfig.get(params.get("key"));
    }
}
