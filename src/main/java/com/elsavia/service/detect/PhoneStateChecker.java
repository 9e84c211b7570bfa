/*
 * Takes one snapshot of the device's power state. It hands that snapshot to the listener at once,
 * on the calling thread, and passes the caller's timestamp through unchanged.
 */
package com.elsavia.service.detect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

/**
 * Reads whether the device is charging (the sticky battery intent) and whether the screen is on.
 */
public class PhoneStateChecker {

    public interface PhoneStateListener {
        void onPhoneStateChecked(long timestamp, boolean charging, boolean screenOn);
    }

    private final Context context;

    public PhoneStateChecker(Context context) {
        this.context = context;
    }

    public void check(long timestamp, PhoneStateListener listener) {
        // With a null receiver, registerReceiver returns the last sticky battery broadcast and
        // registers nothing. The result can be null, and the next line turns that into status -1,
        // which counts as not charging.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery that is still on the charger counts as charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive replaces isScreenOn from API 20 on. A missing PowerManager gives false.
        boolean screenOn = power != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? power.isInteractive() : power.isScreenOn());
        listener.onPhoneStateChecked(timestamp, charging, screenOn);
    }
}
