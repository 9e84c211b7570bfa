/*
 * Drives a repeating tick on the given looper. The caller sets running and sends message 1 once,
 * and each tick that is handled schedules the next.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 is a tick: it calls onTimerTick and, while running, sends itself again after interval.
 */
public class TimerHandler extends Handler {

    public interface TimerListener {
        void onTimerTick();
    }

    public volatile boolean running = false;
    public long interval = 5000;
    private final TimerListener listener;

    public TimerHandler(Looper looper, TimerListener listener) {
        super(looper);
        this.listener = listener;
    }

    public void stop() {
        running = false;
        // Drops any tick still queued. Because running is cleared first, a tick that is already
        // executing does not schedule another.
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            listener.onTimerTick();
            if (running) {
                // interval is read here, so a new value takes effect from the next delay.
                sendEmptyMessageDelayed(1, interval);
            }
        }
    }
}
