/*
 * Collects counted events, saves them to local files and uploads them, all on one dedicated
 * HandlerThread. The constructor starts the worker thread and wires the file store and uploader to
 * call back into this class. onConfigReceived must run before anything else works: it copies
 * server settings and sets initialized, and until then onEvent and runAction do nothing. Events
 * are added to eventCache on the worker thread, and reaching uploadLimit queues action 1, which
 * encrypts the per-key counts and writes them to the file store. Action 2 loads the stored lines
 * and hands them to the uploader, and a class-level lock keeps the two actions from overlapping.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorCounters;
import com.elsavia.tagent.monitor.MonitorDump;
import com.elsavia.tool.PrefsHelper;
import com.elsavia.tool.ToolLog;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentListener, FileStore.FlushCallback, Uploader.UploadLifecycle, Uploader.UploadResultListener {
    /**
     * Bound to workerThread's looper, so every posted Runnable runs one at a time on that single
     * thread.
     */
    Handler workerHandler;
    EventCache eventCache;
    private FileStore fileStore;
    /**
     * Cache size at which onEvent forces a flush; copied from server config.
     */
    int uploadLimit;
    long uploadInterval;
    private Context context;
    private Uploader uploader;
    private boolean initialized = false;
    /**
     * Read from preferences in the constructor, with a default of true, and cleared by
     * checkFirstRun.
     */
    private volatile boolean firstRun = true;
    private HandlerThread workerThread;

    private boolean checkFirstRun() {
        // The flag is cleared in memory and in preferences on the first call, so every later call
        // returns false. On that first call, true is returned only on Android 10 or later when no
        // device id is available.
        if (firstRun) {
            firstRun = false;
            PrefsHelper.prefs(context).edit().putBoolean("cf79c465b621", false).apply();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (TextUtils.isEmpty(DeviceInfo.getDeviceId(context))) {
                    return true;
                }
            }
        }
        return false;
    }

    public TagentManager(Context context, TagentConfig config) {
        this.context = context;
        // The thread must be started before getLooper() is called, because
        // HandlerThread.getLooper() returns null for a thread that isn't alive.
        workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        eventCache = new EventCache();
        fileStore = new FileStore(context, config);
        uploader = new Uploader(config);
        // Both this manager and the file store receive the uploader's lifecycle callbacks.
        uploader.addLifecycle(this);
        uploader.addLifecycle(fileStore);

        // set flush callback
        fileStore.callback = this;

        // set upload result listener
        uploader.resultListener = this;

        // If the key is missing, the default of true applies; it is missing until checkFirstRun
        // first saves false.
        firstRun = PrefsHelper.prefs(context).getBoolean("cf79c465b621", true);
    }


    //=====================Implement TagentListener=========================================
    @Override
    public final void onConfigReceived(Context context, ServerConfig config) {
        // The initialized guard makes configuration one-shot, so any later config is ignored for
        // the life of this instance.
        if (workerHandler != null && !initialized) {
            if (DebugFlags.debug) {
                Log.d("TagentManager", config.toString());
            }
            fileStore.filePath = config.filePath;
            uploader.serverUrl = config.serverUrl;

            uploader.context = context;
            TagentSettings.setContext(context);
            TagentSettings.setAppKey(config.appKey);
            TagentSettings.setChannel(config.channel);
            TagentSettings.setVersion(config.version);
            TagentSettings.setSdkVersion(config.sdkVersion);
            TagentSettings.setUserId(config.userId);

            uploadLimit = config.uploadLimit;
            uploadInterval = config.uploadInterval;

            if (DebugFlags.debug) {
                MonitorCounters.init(context);
            }

            initialized = true;
        }
    }

    @Override
    public final void onEvent(String id, HashMap<String, String> events) {
        // Events that arrive before configuration are dropped, not queued.
        if (workerHandler != null && initialized) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (DebugFlags.debug) {
                        MonitorCounters.countEvent();
                    }
                    eventCache.addEvent(id, events);
                    // The add and the size check run in the same worker task, so no other task can
                    // run between them. runAction(1) posts a separate task, so the flush runs
                    // after everything already queued.
                    if (eventCache.size() >= uploadLimit) {
                        runAction(1);
                    }
                }
            });
        }
    }

    //============Implement UploadLifecycle=========================================
    @Override
    public final void onIdle() {
    }

    //=============================workflow work thread=================================================
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Wraps action 1 as a Runnable so it can be handed to a handler.
            runAction(1);
        }
    };

    // action 1 flushes the event cache to file, action 2 uploads the saved file content
    public final void runAction(int action) {
        if (workerHandler != null && initialized) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case 1:
                            if (DebugFlags.debug) {
                                Log.d("TagentManager", "action flush");
                            }
                            // The lock is on the class, so flush and upload are serialized across
                            // every TagentManager instance, not just this one.
                            synchronized (TagentManager.class) {
                                FileStore store = fileStore;
                                HashMap<String, Integer> counts = eventCache.snapshot();
                                boolean saved;
                                if (counts.isEmpty()) {
                                    ToolLog.log("TagentModel", "begin save to file but cache empty, quit");
                                    saved = false;
                                } else {
                                    String time = DeviceInfo.currentTime();
                                    StringBuilder builder = new StringBuilder();
                                    for (String key : counts.keySet()) {
                                        // Each key becomes one line: the key, then ev_vl=count,
                                        // then `stm=time and a backtick. For example, key k with
                                        // count 3 gives kev_vl=3`stm=T`, where T is the time
                                        // shared by every line in this flush.
                                        builder.append(key).append("ev_vl=").append(counts.get(key)).append("`stm=")
                                                .append(time).append("`\n");
                                    }
                                    if (DebugFlags.debug) {
                                        Log.d("TagentModel", "save to file " + builder.toString());
                                    }
                                    String content = builder.toString();
                                    String encrypted = store.encryptor.encrypt(content);
                                    ToolLog.log("TagentModel",
                                            "encrypted upload content: " + encrypted);
                                    // An empty encryption result counts as a failed save, and the
                                    // cache is kept.
                                    if (TextUtils.isEmpty(encrypted)) {
                                        saved = false;
                                    } else {
                                        saved = store.write(encrypted.getBytes());
                                        ToolLog.log("TagentModel",
                                                "save file result : " + saved);
                                        if (saved && DebugFlags.debug) {
                                            MonitorDump.dump(counts);
                                        }
                                    }
                                }
                                if (saved) {
                                    // The cache is cleared only after a successful write, so after
                                    // a failure the same counts are saved again on the next flush.
                                    eventCache.events.clear();
                                } else {
                                    eventCache.snapshot().isEmpty();
                                    if (DebugFlags.debug) {
                                        Log.e("TagentManager", "save to file fail!!!");
                                    }
                                }
                            }
                            break;

                        case 2:
                            if (DebugFlags.debug) {
                                Log.d("TagentManager", "action upload");
                            }
                            synchronized (TagentManager.class) {
                                DeviceInfo.refresh(uploader.context);
                                // by time limit or uploading now, quit
                                if (uploader.uploading) {
                                    if (DebugFlags.debug) {
                                        Log.d("TagentManager", "limit by time or uploading now");
                                    }
                                    return;
                                }
                                // The uploading flag is checked and set under the lock, so a
                                // second upload cannot start while one is running.
                                uploader.uploading = true;

                                // android 10 first run upload
                                if (checkFirstRun()) {
                                    // On that first run the two-second wait happens while the lock
                                    // is held, so any flush or upload waiting on the lock is
                                    // delayed too.
                                    ToolLog.log("TagentManager", "upload checking...");
                                    try {
                                        Thread.sleep(2000);
                                    } catch (Throwable ignored) {
                                    }
                                }

                                // find file
                                List<String> list = fileStore.load();
                                // A null or empty list means there is nothing to send, and the
                                // flag is still reset below.
                                if (list == null || list.isEmpty()) {
                                    if (DebugFlags.debug) {
                                        Log.d("TagentManager", "upload list from file is empty");
                                    }
                                } else {
                                    if (DebugFlags.debug) {
                                        MonitorDump.dump(list);
                                    }
                                    try {
                                        TagentSettings.refresh();
                                        // Any Throwable from building or sending is swallowed, so
                                        // the flag reset after this block always runs.
                                        uploader.upload(uploader.build(list));
                                    } catch (Throwable ignored) {
                                    }
                                }
                                // Cleared here for every path that gets past the early return
                                // above.
                                uploader.uploading = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    //============Implement UploadResultListener=========================================
    @Override
    public final void onUploadResult(int size) {
        // The result map starts with rst and the uploaded size; ev_ct and ev_ac are added at the
        // end to tag it as a monitor upSuc entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));
        if (DebugFlags.debug) {
            int event = MonitorCounters.getEventCount();
            int save = MonitorCounters.getSaveCount();
            int get = MonitorCounters.getGetCount();
            int cache = eventCache.size();
            Log.d("TagentManager", "event count " + event + " save count " + save + " get count " + get + "cache count " + cache);
            // Monitor counters are added to the map and logged only when the save count is at
            // least the get count.
            if (save >= get) {
                map.put("ev_cnt", String.valueOf(event));
                map.put("sv_cnt", String.valueOf(save));
                map.put("get_cnt", String.valueOf(get));
                map.put("cch_cnt", String.valueOf(cache));
                MonitorCounters.record("upl_suc.log", String.valueOf(event) + "," +
                        String.valueOf(save) + "," +
                        String.valueOf(get) + "," +
                        String.valueOf(cache));
            }
            // The current cache size is recorded, and 0 is written to the save and get logs.
            MonitorCounters.record("on_event.log", cache);
            MonitorCounters.record("save_file.log", 0);
            MonitorCounters.record("get_file.log", 0);
        }
        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
    }
}
