/*
 * Opens one private preferences file under a fixed name, so every caller in the library shares the
 * same values.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's shared preferences.
 */
public class PrefsHelper {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("elsavia_tool", Context.MODE_PRIVATE);
    }
}
