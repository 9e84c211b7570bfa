/*
 * Wraps the MelleRel "stats" module through a single, lazily created instance. It offers
 * getDeviceInfo and report, and adds demo buttons for device info, event reporting, network info
 * and DNS parsing. The report button combines two calls: it reads the device info, parses it into
 * a JSON object, adds role fields and sends the result as the event's "extra". The network and DNS
 * buttons send fixed values and do not update the tip.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper over the MelleRel "stats" module, with demo buttons for device info, event reporting and
 * DNS parsing.
 */
public class StatModule extends BaseModule {
    private StatModule() {

    }

    public static StatModule getInstance() {
        return InstanceImpl.mInstance;
    }

    public String getDeviceInfo() {
        // The device info comes back as text. The report button treats non-empty text as a JSON
        // object.
        return MelleRel.invokeString("stats", "getDeviceInfo", null);
    }

    /**
     * The caller's map is passed on unchanged.
     */
    public void report(Map<String,String> params) {
        MelleRel.invoke("stats", "report", params);
    }


    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {
        /****** Extension Entry Example : StatModule ******/

        // Extension Title Example
        Log.e("result", "start call stat module interface");
        // This sets the same static LogUtils flag that the other modules set.
        LogUtils.allowE = true;
        gameUI.addExtTitle(activity, "统计模块");

        // Extension Button Example : "getDeviceInfo"
        gameUI.addExtBtn(activity, "获取设备信息", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // To get the device information, we are executing the "getDeviceInfo" function.
                String deviceInfo = getDeviceInfo();
                gameUI.setTipContent("获取设备信息: " + deviceInfo);
                // The same text goes to both the tip and the BCoreLog error log.
                BCoreLog.e("deviceInfo: " + deviceInfo);
            }
        });

        // Extension Button Example : "report"
        gameUI.addExtBtn(activity, "统计上报", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String deviceInfo = getDeviceInfo();
                JSONObject extraJson;
                // TextUtils.isEmpty treats null and "" alike, so either one starts a fresh object.
                // For example, with no device info, extra becomes
                // {"roleId":"roleId","roleName":"roleName"}.
                if (!TextUtils.isEmpty(deviceInfo)) {
                    extraJson = JsonUtils.parseObject(deviceInfo);
                } else {
                    extraJson = new JSONObject();
                }
                // The role fields are added after parsing, so they go into the same object as the
                // device info.
                extraJson.put("roleId", "roleId");
                extraJson.put("roleName", "roleName");
                Map<String, String> params = new HashMap<>();
                params.put("event_id", "enterGame");
                params.put("event_label", "supersdkdemo");
                params.put("desc", "enterGame");
                params.put("stack", "");
                // "extra" carries the object as JSON text, because the params map holds only
                // strings.
                params.put("extra", extraJson.toString());
                // Statistics call report
                report(params);
                gameUI.setTipContent("统计上报调用完成");
            }
        });


        // reportNetworkInfo
        gameUI.addExtBtn(activity, "reportNetworkInfo", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // This builds fixed event fields and a nested "extra" object for the network
                // report. The button does not set a tip.
                params.put("event_id", "game");
                params.put("event_label", "collect_sdk_network_info");
                params.put("desc", "");
                params.put("stack", "");
                JSONObject extra = new JSONObject();
                extra.put("host", "www.baidu.com");
                extra.put("timeInterval", "1");
                extra.put("error", "error123");
                extra.put("op_id", "1233");
                params.put("extra", extra.toString());
                MelleRel.invoke("stats", "reportNetworkInfo", params);
            }
        });

        // www.baidu.com
        gameUI.addExtBtn(activity, "www.baidu.com", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three DNS buttons differ only in the "host" value sent to httpDNSParse.
                Map<String, String> params = new HashMap<>();
                params.put("host", "www.baidu.com");
                MelleRel.invoke("stats", "httpDNSParse", params);
            }
        });

        // www.google.com
        gameUI.addExtBtn(activity, "www.google.com", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("host", "www.google.com");
                MelleRel.invoke("stats", "httpDNSParse", params);
            }
        });

        // ipv6.google.com
        gameUI.addExtBtn(activity, "ipv6.google.com", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("host", "ipv6.google.com");
                MelleRel.invoke("stats", "httpDNSParse", params);
            }
        });

    }

    /**
     * This holder gives lazy, once-only creation of the single instance.
     */
    private static class InstanceImpl {private static final StatModule mInstance = new StatModule();}
}
