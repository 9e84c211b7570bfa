/*
 * Stands in for the SDK's "stats" statistics module: there is no statistics service here, so the
 * reports are recorded (kept and logged); device info comes from MelleRelManager and httpDNSParse
 * resolves the host with the system resolver.
 */
package com.elvano.bcore.module.stats;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "stats". Each function is a public method taking the call's params.
 */
public class StatsModule extends BCoreModule {
    /** The reports received, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static StatsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final StatsModule mInstance = new StatsModule();
    }

    private StatsModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "stats", functionName, params);
    }

    public String getDeviceInfo(Map<String, Object> params) {
        return MelleRelManager.getInstance().getDeviceData();
    }

    public void report(Map<String, Object> params) {
        record("report", params);
    }

    public void reportNetworkInfo(Map<String, Object> params) {
        record("reportNetworkInfo", params);
    }

    /** Resolves "host" off the main thread; the "httpDNSParse" callback has data {"host","ips"}. */
    public void httpDNSParse(Map<String, Object> params) {
        final String host = params == null || params.get("host") == null ? null : params.get("host").toString();
        final JSONObject data = new JSONObject();
        data.put("host", host);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    if (TextUtils.isEmpty(host)) {
                        throw new UnknownHostException("host is empty");
                    }
                    JSONArray ips = new JSONArray();
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        ips.add(address.getHostAddress());
                    }
                    data.put("ips", ips);
                } catch (UnknownHostException e) {
                    error = String.valueOf(e);
                }
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        sendResult("httpDNSParse", msg == null ? 1 : ErrorCode.ERROR_CALL_STATISTICS_INTERFACE_FAILED,
                                msg == null ? "ok" : msg, data);
                    }
                });
            }
        }).start();
    }

    private void record(String function, Map<String, Object> params) {
        sent.add(function + " " + params);
        BCoreLog.d("stats " + function + " " + params);
    }

    @Override
    public String getModuleName() {
        return "stats";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
