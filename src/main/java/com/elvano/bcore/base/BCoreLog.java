/*
 * Writes under the fixed tag "BCore", except for d(tag, msg). Warnings always print, and errors
 * print while LogUtils.allowE is true.
 */
package com.elvano.bcore.base;

import android.util.Log;

import com.elvano.android.framework.util.LogUtils;

/**
 * SDK log. Debug, info and verbose lines are written only while MelleRel.openLog(true) is in force.
 */
public class BCoreLog {
    private static final String TAG = "BCore";
    /**
     * Public and static, so any code can turn the gated levels on or off at run time.
     */
    public static boolean debug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        LogUtils.e(TAG, String.valueOf(msg));
    }
}
