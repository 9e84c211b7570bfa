package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id (ANDROID_ID, "" when there is none) and time stamps for the saved lines and uploads.
 */
public class DeviceInfo {
    static volatile String deviceId = "";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void refresh(Context context) {
        if (context != null) {
            deviceId = getDeviceId(context);
        }
    }
}
