/*
 * Builds a tools section on a GameUI with one button per MelleRel tools call: device and app
 * queries, a clipboard copy, alert dialogs, screen brightness, saving and reading a key/value
 * pair, and IP lookups. Each listener creates its own argument map, or passes null when the call
 * takes none. It then makes one call through invokeString, invokeInt, invokeBool or invoke, chosen
 * by the result type, and writes a line to the tip area. The only state kept between clicks is the
 * static brightness level.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo panel for the MelleRel "tools" module. Each button makes one call, shows the result in the
 * tip area and usually logs it.
 */
public class ToolsModule extends BaseModule {

    /**
     * Brightness level, kept across clicks and across showButton calls because it is static. Each
     * click raises it by 0.1 before sending, and it wraps back to 0.1 once it passes 1.0.
     */
    private static float light = 0.1f;
    private ToolsModule() {}

    public static ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Holder class: the instance is created once, on the first getInstance call.
     */
    private static class InstanceImpl {
        private static final ToolsModule mInstance = new ToolsModule();
    }

    @Override
    public void showButton(Activity activity, final GameUI gameUI) {
        Log.e("result", "start call tools module interface");
        LogUtils.allowE = true;

        gameUI.addExtTitle(activity, "工具模块");

        gameUI.addExtBtn(activity, "获取设备ID", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments are needed, so null is passed as the map; the other query buttons
                // without a map do the same.
                String deviceId = MelleRel.invokeString("tools", "getDeviceId", null);
                gameUI.setTipContent("获取设备ID: " + deviceId);
                Log.d("mellerel", deviceId);
            }
        });
        gameUI.addExtBtn(activity, "获取设备信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String collectionData = MelleRel.invokeString("tools", "getCollectionData", null);
                gameUI.setTipContent("获取collectionData: " + collectionData);
                Log.d("mellerel", collectionData);
            }
        });
        gameUI.addExtBtn(activity, "获取应用包名", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = MelleRel.invokeString("tools", "getPackageName", null);
                gameUI.setTipContent("获取包名: " + packageName);
                Log.d("mellerel", packageName);
            }
        });
        gameUI.addExtBtn(activity, "获取应用名称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = MelleRel.invokeString("tools", "getAppName", null);
                gameUI.setTipContent("获取应用名: " + appName);
                Log.d("mellerel", appName);
            }
        });
        gameUI.addExtBtn(activity, "获取国家区域", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = MelleRel.invokeString("tools", "getCountry", null);
                gameUI.setTipContent("获取国家: " + country);
                BCoreLog.d("获取国家：" + country);
            }
        });
        gameUI.addExtBtn(activity, "获取系统语言", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String language = MelleRel.invokeString("tools", "getLanguage", null);
                gameUI.setTipContent("获取语言: " + language);
                BCoreLog.d("获取语言" + language);
            }
        });
        gameUI.addExtBtn(activity, "获取游族id", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String elvanoId = MelleRel.invokeString("tools", "getElvanoId", null);
                gameUI.setTipContent("获取游族id: " + elvanoId);
                BCoreLog.d("获取游族id：" + elvanoId);
            }
        });
        gameUI.addExtBtn(activity, "获取游族广告id", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yzAdId = MelleRel.invokeString("tools", "getYzadid", null);
                gameUI.setTipContent("获取游族广告id: " + yzAdId);
                BCoreLog.d("获取游族广告id：" + yzAdId);
            }
        });
        gameUI.addExtBtn(activity, "获取vercode", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invokeInt returns a primitive int, so the log call builds its String message by
                // concatenating the value with an empty string.
                int versionCode = MelleRel.invokeInt("tools", "getVersionCode", null);
                gameUI.setTipContent("versionCode: " + versionCode);
                Log.d("mellerel", "" + versionCode);
            }
        });
        gameUI.addExtBtn(activity, "获取vername", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String versionName = MelleRel.invokeString("tools", "getVersionName", null);
                gameUI.setTipContent("versionName: " + versionName);
                Log.d("mellerel", versionName);
            }
        });
        gameUI.addExtBtn(activity, "获取metadata", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMetaData takes the name of the entry to read under "key". Here it is fixed to
                // sp_version, and the tip labels the result with that name.
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", "sp_version");
                String metaData = MelleRel.invokeString("tools", "getMetaData", map);
                gameUI.setTipContent("获取metadata: sp_version=" + metaData);
                Log.d("mellerel", metaData);
            }
        });
        gameUI.addExtBtn(activity, "复制文字", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // The text to copy goes under "value". invoke returns nothing here, so the tip
                // text is shown whatever the outcome.
                map.put("value", "测试复制文字");
                MelleRel.invoke("tools", "copyToClipboard", map);
                gameUI.setTipContent("复制成功，请粘贴测试");
            }
        });
        gameUI.addExtBtn(activity, "弹窗toast", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // Title and content with no tools_button entry; this toast button and the dialog
                // button below both call alert and differ only in that entry.
                map.put("tools_title", "标题");
                map.put("tools_content", "弹窗内容");
                boolean result = MelleRel.invokeBool("tools", "alert", map);
                gameUI.setTipContent("弹窗结果: " + result);
            }
        });
        gameUI.addExtBtn(activity, "弹窗dialog", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tools_title", "标题");
                map.put("tools_content", "弹窗内容: 这是测试内容，嘻嘻sfsfsfsssssssssssssssssssss");
                // Adding tools_button is the only difference from the toast button's arguments;
                // the whole string is passed as one map value.
                map.put("tools_button", "确认|取消!");
                boolean result = MelleRel.invokeBool("tools", "alert", map);
                gameUI.setTipContent("弹窗结果: " + result);
                // After alert returns, the device id is fetched and the tip is set a second time
                // with it, so the device id text follows the alert result.
                String deviceId = MelleRel.invokeString("tools", "getDeviceId", null);
                gameUI.setTipContent("获取设备ID: " + deviceId);
                Log.d("bcore", "弹窗dialog device=" + deviceId);
            }
        });
        gameUI.addExtBtn(activity, "调节屏幕亮度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // The level is raised before it is sent, so starting from 0.1 the first click
                // sends about 0.2. The compound assignment narrows the double sum back to float.
                light += 0.1;
                // The level goes across as a decimal string built from the float.
                map.put("value", ""+light);
                MelleRel.invoke("tools", "setScreenLight", map);
                gameUI.setTipContent("调节屏幕亮度成功");
                // The reset comes after sending, so a level just above 1.0 is still sent once. The
                // next click then goes from 0.1 to about 0.2 again, and the tip below shows the
                // value after the reset.
                if(light>1.0f){
                    light = 0.1f;
                }
                gameUI.setTipContent("调节屏幕亮度成功：" + light);
            }
        });

        gameUI.addExtBtn(activity, "保存数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                // saveData stores the value under key "data". The 获取数据 button below reads the same
                // key, so clicking save first lets the read show 测试保存数据.
                map.put("key", "data");
                map.put("value", "测试保存数据");
                boolean result = MelleRel.invokeBool("tools", "saveData", map);
                gameUI.setTipContent("保存数据: " + result);
            }
        });
        gameUI.addExtBtn(activity, "获取数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("key", "data");
                String data = MelleRel.invokeString("tools", "getData", map);
                gameUI.setTipContent("获取数据结果: " + data);
                Log.d("mellerel", data);
            }
        });
        gameUI.addExtBtn(activity, "获取IP信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call returns nothing here, so no IP data reaches the tip; the tip only
                // confirms that the call was made.
                MelleRel.invoke("tools", "getClientIPInfo", null);
                gameUI.setTipContent("获取客户端IP信息调用成功");
            }
        });
        gameUI.addExtBtn(activity, "获取IP信息Json", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the button above, but through the getClientIPInfoJson method; the tip
                // text is the same for both buttons.
                MelleRel.invoke("tools", "getClientIPInfoJson", null);
                gameUI.setTipContent("获取客户端IP信息调用成功");
            }
        });
    }
}
