/*
 * Supplies the context values that platform requests send. getActivity reads the current activity
 * from BCoreModuleManager on each call and keeps no copy of its own. getDeviceData uses that
 * activity for the device id, the package name and the version name, and takes the model and OS
 * version from Build. getChannelId reads PlatformConfig, so it returns a configured value only
 * after PlatformConfig.init has merged a channel_id. The singleton holds no fields of its own.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.DeviceUtil;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity, device data and channel id the platform requests use.
 */
public class MelleRelManager {
    private static final String TAG = "MelleRelManager";
    private static final MelleRelManager sInstance = new MelleRelManager();

    public static MelleRelManager getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return BCoreModuleManager.getInstance().getActivity();
    }

    /** JSON text: device id, model, os version, package and version of the app. */
    public String getDeviceData() {
        // An activity must already be registered with the module manager, because the device id,
        // the package name and the version lookup all go through it.
        Activity activity = getActivity();
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", DeviceUtil.getDeviceId(activity));
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("package", activity.getPackageName());
            String version = "";
            // If the package lookup fails, the "version" key is still written, as an empty string.
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                MelleRelLog.d(TAG, "no package info: " + e);
            }
            json.put("version", version);
        } catch (JSONException e) {
            MelleRelLog.d(TAG, "device data: " + e);
        }
        return json.toString();
    }

    public String getChannelId() {
        // Gives "0" when the config has no channel_id.
        return PlatformConfig.getInstance().getData("channel_id", "0");
    }
}
