/*
 * log joins the type, event, value and extra with spaces into one debug line tagged
 * "MelleRelStat".
 */
package com.mellerel.framework.util;

/**
 * Logs the platform's statistic events.
 */
public class MelleRelStatLog {
    public enum StatType {
        CUSTOM
    }

    public static void log(StatType type, String event, String value, String extra) {
        MelleRelLog.d("MelleRelStat", type + " " + event + " " + value + " " + extra);
    }
}
