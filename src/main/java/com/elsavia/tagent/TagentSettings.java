/*
 * Keeps the upload header values in static fields that are set one by one. refresh copies them
 * into the shared headers map, and Uploader.build turns that map into top-level keys of the
 * request body. A value set later reaches the body only after the next refresh.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Values sent in front of every upload. refresh() gathers them into headers.
 */
public class TagentSettings {
    private static Context context;
    private static String appKey;
    private static String channel;
    private static String version;
    private static String sdkVersion;
    private static String userId;
    /**
     * Insertion order fixes the key order of the body, and a null value stays in this map as a
     * key.
     */
    static final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public static void setContext(Context value) {
        context = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static void setSdkVersion(String value) {
        sdkVersion = value;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static synchronized void refresh() {
        headers.clear();
        headers.put("app_key", appKey);
        headers.put("channel", channel);
        headers.put("version", version);
        headers.put("sdk_version", sdkVersion);
        headers.put("user_id", userId);
        // Without setContext, the package entry is null.
        headers.put("package", context == null ? null : context.getPackageName());
        // Stays empty until DeviceInfo.refresh has run with a context.
        headers.put("device_id", DeviceInfo.deviceId);
        // Read again on each refresh, so this is the time of the last refresh, not the time of the
        // upload.
        headers.put("time", DeviceInfo.currentTime());
    }
}
