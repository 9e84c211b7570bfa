package com.elsavia.service.detect;

/**
 * Where ActivityTracker sends its results; handed in by the library's caller.
 */
public interface UsageReporter {
    void onPhoneStateChecked(long timestamp, boolean charging, boolean screenOn);

    /**
     * @param total summed foreground time in ms
     * @param start session start time
     * @param log   records "name:duration:startTime|"
     */
    void send(long total, long start, String log);
}
