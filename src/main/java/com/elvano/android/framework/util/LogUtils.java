package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {
    /** Error output is written only while this is true. */
    public static boolean allowE = true;

    public static void e(String tag, String msg) {
        if (allowE) {
            Log.e(tag, msg);
        }
    }
}
