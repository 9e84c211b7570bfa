/*
 * Measures how long each resumed activity stays in the foreground and batches those durations into
 * periodic usage reports. The constructor registers this object with the Application, so lifecycle
 * callbacks arrive here. A resume opens an entry keyed by the activity's hash code and starts the
 * timer, and a pause closes that entry. Each timer tick closes and reopens the current entry, so
 * time spent so far is added to the record and sent to the reporter. The created/destroyed counter
 * brackets a session: the first creation starts a phone state check, and the last destruction
 * stops the timer, reports and clears all state.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.ToolLog;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, PhoneStateChecker.PhoneStateListener, TimerHandler.TimerListener {

    /**
     * Milliseconds recorded since the last report; report() sends only when this is above zero.
     */
    private long totalDuration;
    private long startTime = 0;
    /**
     * Each closed span is appended as name:duration:startTime|, e.g. a 1500 ms span of an activity
     * first resumed at 1000 adds name:1500:1000|.
     */
    private StringBuffer log;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (activityCount == 0) {     // first activity of new app session
            startPhoneStateCheck(true);
        }
        activityCount++;
        ToolLog.log("onActivityCreated: " + activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // recording duration for foreground activity
        long now = System.currentTimeMillis();
        currentActivityId = activity.hashCode();
        // The new entry starts with resumeCount 0 and startTime equal to resumeTime; since the key
        // is the hash code, resuming the same activity again replaces its entry.
        activities.append(currentActivityId, new ActivityEntry(activity.getClass().getName(), 0, now, now));
        // The first message is scheduled only when the timer is idle, so repeated resumes do not
        // stack extra ticks.
        if (!timer.running) {
            ToolLog.log("TimerHandler", "start");
            timer.running = true;
            timer.sendEmptyMessageDelayed(1, timer.interval);
        }
        ToolLog.log("onActivityResumed: " + activities.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // ended duration for background activity
        endActivity(activity.hashCode(), false);
        ToolLog.log("onActivityPaused: " + activities.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityCount--;
        // When the count returns to zero, the timer is stopped and pending time reported, and
        // reset() lets the next onActivityCreated start a new session.
        if (activityCount == 0) { // no activity any more
            onAllActivitiesStopped();
        }
        ToolLog.log("onActivityDestroyed: " + activityCount);
    }

    @Override
    public final void onPhoneStateChecked(long timestamp, boolean charging, boolean screenOn) {
        // Phone state results are forwarded unchanged, and are dropped when no reporter is set.
        if (reporter != null) {
            reporter.onPhoneStateChecked(timestamp, charging, screenOn);
        }
    }

    @Override
    public final void onTimerTick() {
        // beat activity
        if (!endActivity(currentActivityId, true)) {
            // endActivity returns false when the current id has no entry (for example after a
            // pause removed it), so ticking stops until the next resume restarts it.
            timer.stop();
        }
        // report usage data
        report();
    }

    /**
     * Created minus destroyed activities; zero means no session is open.
     */
    public int activityCount = 0;

    /**
     * Open foreground spans keyed by activity hash code, present from resume until pause.
     */
    private SparseArray<ActivityEntry> activities;

    /**
     * current foreground activity
     */
    public volatile int currentActivityId = 0;

    public TimerHandler timer;
    /**
     * Set once the phone state check is issued, so later creations skip it until reset() clears
     * the flag.
     */
    private volatile boolean requested = false;
    public UsageReporter reporter;      // report usage data
    private PhoneStateChecker phoneStateChecker;
    private Context context;

    public ActivityTracker(Application application) {
        this.activities = new SparseArray<>();
        this.context = application.getApplicationContext();
        this.phoneStateChecker = new PhoneStateChecker(context);
        this.timer = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        reset();
    }

    private void reset() {
        currentActivityId = 0;
        activities.clear();
        resetRecord();
        requested = false;
        // Zero tells startPhoneStateCheck to stamp a fresh session start time.
        startTime = 0;
    }

    private void resetRecord() {
        totalDuration = 0;
        log = new StringBuffer();
    }

    private void report() {
        if (reporter != null && totalDuration > 0) {
            reporter.send(totalDuration, startTime, log.toString());
        }
        // The record is cleared even when nothing was sent, so each report covers only the time
        // since the previous one.
        resetRecord();
    }

    // returns true when the activity's duration since its last resume was recorded
    public final boolean endActivity(int id, boolean newAction) {
        boolean result = false;
        long now = System.currentTimeMillis();
        ActivityEntry current = activities.get(id);
        // uses resume Time to compute
        if (current != null && current.resumeTime < now) {
            // Only reached when now is strictly after resumeTime, so a call in the same
            // millisecond as the resume records nothing and leaves the entry open.
            activities.remove(id);
            if (newAction) {
                // On a timer tick the entry is reopened at now with resumeCount+1 and the original
                // startTime, so each tick measures only the new slice: resumed at 1000 with ticks
                // at 6000 and 11000 gives two 5000 ms spans.
                activities.append(id, new ActivityEntry(current.name, current.resumeCount + 1, current.startTime, now));
            }
            // compute duration
            long duration = now - current.resumeTime;
            totalDuration += duration;
            log.append(current.name).append(":").append(duration).append(":").append(current.startTime).append("|");
            result = true;
        }
        return result;
    }

    public final void onAllActivitiesStopped() {
        timer.stop();
        report();
        reset();
    }

    /**
     *
     * @param checkPermission if true, the check only starts when READ_PHONE_STATE is granted.
     */
    final void startPhoneStateCheck(boolean checkPermission) {
        if (!requested) {
            // startTime survives calls made without permission, so a later successful call still
            // uses the session's first timestamp.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            // Without permission, requested stays false, so a later call can try again; before
            // Android M the permission is granted at install time and the check always proceeds.
            if (!checkPermission || hasPhoneStatePermission()) {
                requested = true;
                phoneStateChecker.check(startTime, this);
            }
        }
    }

    private boolean hasPhoneStatePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Entries are replaced rather than changed: startTime marks the first resume of the chain, and
     * resumeTime marks the start of the current slice.
     */
    final class ActivityEntry {
        public ActivityEntry(String name, int resumeCount, long startTime, long resumeTime) {
            this.name = name;
            this.resumeCount = resumeCount;
            this.startTime = startTime;
            this.resumeTime = resumeTime;
        }

        int resumeCount;
        long startTime;
        long resumeTime;
        String name;
    }
}
