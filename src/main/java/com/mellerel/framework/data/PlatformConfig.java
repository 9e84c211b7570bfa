package com.mellerel.framework.data;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform module's config values (server domains and paths, channel id, config ids). init
 * merges the values of the JSON text into those already held.
 */
public class PlatformConfig {
    private static final PlatformConfig sInstance = new PlatformConfig();
    private final Map<String, String> mData = new HashMap<>();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public void init(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            mData.putAll(StringUtil.jsonToMap(JsonUtils.parseObject(configJson)));
        }
    }

    public String getData(String key, String defaultValue) {
        String value = mData.get(key);
        return value == null ? defaultValue : value;
    }
}
