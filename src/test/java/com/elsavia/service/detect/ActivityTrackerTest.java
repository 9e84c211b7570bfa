/*
 * Robolectric tests of ActivityTracker, which follows the application's activity lifecycle, checks
 * phone state once per session and reports foreground time. A stub UsageReporter records each
 * callback as a string in reports, so each test compares the exact sequence of calls. Time is
 * driven in two ways: idling the main looper runs the tracker's periodic timer, and
 * ShadowSystemClock moves the wall clock without running queued messages.
 */
package com.elsavia.service.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// instrumented, so that the tracker's System.currentTimeMillis() is Robolectric's clock
@Config(instrumentedPackages = "com.elsavia.service.detect")
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    private final List<String> reports = new ArrayList<>();
    private final String name = Activity.class.getName();
    private Application app;
    private ActivityTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tracker = new ActivityTracker(app);
        // The reporter field is replaced directly. Each string encodes every argument, so
        // timestamps and durations can be matched exactly.
        tracker.reporter = new UsageReporter() {
            @Override
            public void onPhoneStateChecked(long timestamp, boolean charging, boolean screenOn) {
                reports.add("state:" + timestamp + ":" + charging + ":" + screenOn);
            }

            @Override
            public void send(long total, long start, String log) {
                reports.add("send:" + total + ":" + start + ":" + log);
            }
        };
    }

    @Test
    public void foregroundTimeIsReportedPerTickAndAtSessionEnd() {
        // With READ_PHONE_STATE granted, creating the first activity triggers the phone-state
        // report right away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        long t0 = ShadowSystem.currentTimeMillis();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        assertTrue(tracker.timer.running);
        // Idling for 5000 ms runs one timer tick, which sends the 5000 ms counted so far. The 2000
        // ms advance after it runs no messages, so that time is only sent when the activity is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        controller.pause().stop().destroy();

        // The expected reports are one state report at create (not charging, screen on), then the
        // tick's 5000 ms, then the remaining 2000 ms. Both sends keep t0 as their start, and the
        // log has the form name:duration:start| for the activity.
        assertEquals(List.of("state:" + t0 + ":false:true",
                "send:5000:" + t0 + ":" + name + ":5000:" + t0 + "|",
                "send:2000:" + t0 + ":" + name + ":2000:" + t0 + "|"), reports);
        assertFalse(tracker.timer.running);
        // a new session checks the phone state again
        Robolectric.buildActivity(Activity.class).create();
        // Creating an activity after the session ended adds exactly one more state report, so the
        // count goes from 3 to 4.
        assertEquals(4, reports.size());
    }

    @Test
    public void phoneStateWaitsForPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        long t0 = ShadowSystem.currentTimeMillis();
        // With the permission denied, creating an activity reports nothing.
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(reports.isEmpty());

        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The check is called twice after the grant, yet only one report appears. It carries t0,
        // the create time, not the grant time 1000 ms later.
        tracker.startPhoneStateCheck(true);
        tracker.startPhoneStateCheck(true);
        assertEquals(List.of("state:" + t0 + ":false:true"), reports);
    }

    @Test
    public void tickWithNothingRecordedStopsTimer() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        long resumed = ShadowSystem.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        controller.pause();
        reports.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        // the tick finds no entry for the paused activity: it sends what the pause recorded and stops
        assertFalse(tracker.timer.running);
        // hasMessages(1) being false shows that no message with what 1 is still queued on the
        // timer.
        assertFalse(tracker.timer.hasMessages(1));
        assertEquals(List.of("send:1000:" + resumed + ":" + name + ":1000:" + resumed + "|"), reports);
    }
}
