package com.elsavia.tagent.monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Debug dump of what was saved (counts per key) and what is about to be uploaded (lines).
 */
public class MonitorDump {
    public static void dump(HashMap<String, Integer> counts) {
        for (String key : counts.keySet()) {
            Log.d("MonitorDump", "saved " + key + " x" + counts.get(key));
        }
    }

    public static void dump(List<String> lines) {
        for (String line : lines) {
            Log.d("MonitorDump", "upload " + line);
        }
    }
}
