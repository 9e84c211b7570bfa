package com.elsavia.tool;

import android.util.Log;

/**
 * Debug log of the elsavia libraries.
 */
public class ToolLog {
    public static void log(String msg) {
        log("ToolLog", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
