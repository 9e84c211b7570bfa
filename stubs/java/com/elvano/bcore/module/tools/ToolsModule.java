/*
 * Stands in for the SDK's "tools" module (device and app helpers): it does the work itself with the
 * Android APIs on the device, and asks the SDK server replacement (config "ip_url") for the IP info.
 */
package com.elvano.bcore.module.tools;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.DeviceUtil;
import com.mellerel.framework.ErrorCode;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Module registered as "tools". Each function is a public method taking the call's params.
 */
public class ToolsModule extends BCoreModule {
    private Context mContext;
    private String mIpUrl;

    public static ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ToolsModule mInstance = new ToolsModule();
    }

    private ToolsModule() {
    }

    /** Keeps the context and the config's "ip_url"; called again, it takes the new config. */
    @Override
    public void attachBaseContext(Application app, Context base, String moduleConfig) {
        mContext = base;
        JSONObject config = JsonUtils.parseObject(moduleConfig);
        mIpUrl = config == null ? null : config.getString("ip_url");
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "tools", functionName, params);
    }

    public String getDeviceId(Map<String, Object> params) {
        return DeviceUtil.getDeviceId(mContext);
    }

    public String getCollectionData(Map<String, Object> params) {
        JSONObject data = new JSONObject();
        data.put("device_id", DeviceUtil.getDeviceId(mContext));
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("package", mContext.getPackageName());
        data.put("version_name", getVersionName(params));
        return data.toJSONString();
    }

    public String getPackageName(Map<String, Object> params) {
        return mContext.getPackageName();
    }

    public String getAppName(Map<String, Object> params) {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    public String getCountry(Map<String, Object> params) {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage(Map<String, Object> params) {
        return Locale.getDefault().getLanguage();
    }

    /** The SDK's one device id. */
    public String getElvanoId(Map<String, Object> params) {
        return DeviceUtil.getDeviceId(mContext);
    }

    /** An advertising id made once and kept in the preferences. */
    public String getYzadid(Map<String, Object> params) {
        String id = prefs().getString("yzadid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("yzadid", id).apply();
        }
        return id;
    }

    public Integer getVersionCode(Map<String, Object> params) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getVersionName(Map<String, Object> params) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The application's manifest meta-data named by "key", as text; null when absent. */
    public String getMetaData(Map<String, Object> params) {
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(str(params, "key"));
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void copyToClipboard(Map<String, Object> params) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", str(params, "value")));
    }

    /**
     * A toast, or with "tools_button" ("confirm|cancel") a dialog whose buttons answer the "alert"
     * callback with "yes" / "cancel". false when there is no activity to show it on.
     */
    public Boolean alert(Map<String, Object> params) {
        if (mActivity == null) {
            BCoreLog.e("tools alert: no activity");
            return false;
        }
        String title = str(params, "tools_title");
        String content = str(params, "tools_content");
        String buttons = str(params, "tools_button");
        if (TextUtils.isEmpty(buttons)) {
            Toast.makeText(mActivity, title + ": " + content, Toast.LENGTH_LONG).show();
            return true;
        }
        String[] names = buttons.split("\\|");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(content)
                .setCancelable(false)
                .setPositiveButton(names[0], (dialog, which) -> sendResult("alert", 1, "ok", "yes"));
        if (names.length > 1) {
            builder.setNegativeButton(names[1], (dialog, which) -> sendResult("alert", 1, "ok", "cancel"));
        }
        builder.show();
        return true;
    }

    /** The activity window's brightness from "value", kept within 0..1. */
    public Boolean setScreenLight(Map<String, Object> params) {
        float value;
        try {
            value = Float.parseFloat(str(params, "value"));
        } catch (RuntimeException e) {
            BCoreLog.e("tools setScreenLight: bad value " + str(params, "value"));
            return false;
        }
        if (mActivity == null) {
            return false;
        }
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        attributes.screenBrightness = Math.max(0f, Math.min(1f, value));
        mActivity.getWindow().setAttributes(attributes);
        return true;
    }

    public Boolean saveData(Map<String, Object> params) {
        String key = str(params, "key");
        return !TextUtils.isEmpty(key) && prefs().edit().putString(key, str(params, "value")).commit();
    }

    /** null for a key never saved. */
    public String getData(Map<String, Object> params) {
        return prefs().getString(str(params, "key"), null);
    }

    /** The server's IP info as JSON text in "data". */
    public void getClientIPInfo(Map<String, Object> params) {
        requestIpInfo("getClientIPInfo", false);
    }

    /** The server's IP info as an object in "data". */
    public void getClientIPInfoJson(Map<String, Object> params) {
        requestIpInfo("getClientIPInfoJson", true);
    }

    private void requestIpInfo(final String function, final boolean asObject) {
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, mIpUrl, null, result -> {
            JSONObject json;
            try {
                json = JsonUtils.parseObject(result);
            } catch (IllegalArgumentException e) {
                json = null;
            }
            if (json == null) {
                sendResult(function, ErrorCode.ERROR_HTTP_JSON, "ip info is not JSON: " + result, null);
            } else if (json.getIntValue("status") != 1) {
                sendResult(function, ErrorCode.ERROR_HTTP, json.getString("msg"), null);
            } else {
                sendResult(function, 1, json.getString("msg"), asObject ? json : json.toJSONString());
            }
        });
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("bcore_tools", Context.MODE_PRIVATE);
    }

    private static String str(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String getModuleName() {
        return "tools";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
