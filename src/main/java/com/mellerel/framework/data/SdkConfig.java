package com.mellerel.framework.data;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment SDK ids by SDK name: the "sdk_ids" object of the platform module's config.
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();
    private final Map<String, String> mSdkIds = new HashMap<>();

    public static SdkConfig getInstance() {
        return sInstance;
    }

    public void init(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            mSdkIds.putAll(StringUtil.jsonToMap(JsonUtils.parseObject(configJson).getJSONObject("sdk_ids")));
        }
    }

    /** "0" for a name with no id. */
    public String getSdkIdByName(String name) {
        String id = mSdkIds.get(name);
        return id == null ? "0" : id;
    }
}
