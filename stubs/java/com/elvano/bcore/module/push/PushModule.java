/*
 * Stands in for the SDK's "push" module (the vendor's push service): registerPush answers a token made
 * once on this device, bindUser is recorded, and addLocalNotifcation posts a system notification at
 * "fireDate" (seconds).
 */
package com.elvano.bcore.module.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Module registered as "push". Each function is a public method taking the call's params.
 */
public class PushModule extends BCoreModule {
    private static final String CHANNEL = "bcore_push";
    private Context mContext;
    /** The users bound, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static PushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final PushModule mInstance = new PushModule();
    }

    private PushModule() {
    }

    @Override
    public void attachBaseContext(Application app, Context base, String moduleConfig) {
        mContext = base;
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "push", functionName, params);
    }

    /** "registerPush" callback with the device's push token as data. */
    public void registerPush(Map<String, Object> params) {
        SharedPreferences prefs = mContext.getSharedPreferences(CHANNEL, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        sendResult("registerPush", 1, "ok", token);
    }

    public void bindUser(Map<String, Object> params) {
        sent.add("bindUser " + params.get("osdk_user_id"));
        BCoreLog.d("push bindUser " + params.get("osdk_user_id"));
    }

    /** Notification "identifier" with alertTitle / alertBody, shown at fireDate (now when past). */
    public void addLocalNotifcation(Map<String, Object> params) {
        final int id;
        long fireAt;
        try {
            id = Integer.parseInt(String.valueOf(params.get("identifier")));
            fireAt = Long.parseLong(String.valueOf(params.get("fireDate"))) * 1000;
        } catch (NumberFormatException e) {
            BCoreLog.e("push addLocalNotifcation: bad identifier or fireDate " + params);
            return;
        }
        final NotificationManager manager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL);
        } else {
            builder = new Notification.Builder(mContext);
        }
        final Notification notification = builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(String.valueOf(params.get("alertTitle")))
                .setContentText(String.valueOf(params.get("alertBody")))
                .setAutoCancel(true).build();
        new Handler(Looper.getMainLooper()).postDelayed(() -> manager.notify(id, notification),
                Math.max(0, fireAt - System.currentTimeMillis()));
    }

    @Override
    public String getModuleName() {
        return "push";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
