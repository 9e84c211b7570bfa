package com.elsavia.tagent.monitor;

import android.content.Context;

import com.elsavia.tool.ToolLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Debug counters of the agent (events received, file saves, file loads) and the monitor log files
 * in files/tagent_monitor.
 */
public class MonitorCounters {
    private static File dir;
    private static int eventCount;
    public static int saveCount;
    public static int getCount;

    public static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
        eventCount = 0;
        saveCount = 0;
        getCount = 0;
    }

    public static synchronized void countEvent() {
        eventCount++;
    }

    public static int getEventCount() {
        return eventCount;
    }

    public static int getSaveCount() {
        return saveCount;
    }

    public static int getGetCount() {
        return getCount;
    }

    // appends the value as one line to the named monitor file
    public static synchronized void record(String file, String value) {
        if (dir == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, file), true)) {
            out.write((value + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ToolLog.log("MonitorCounters", "record fail: " + e);
        }
    }

    public static void record(String file, int value) {
        record(file, String.valueOf(value));
    }
}
