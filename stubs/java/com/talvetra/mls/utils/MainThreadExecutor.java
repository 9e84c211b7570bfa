// Stand-in for the Lua UI engine's MainThreadExecutor: runs a task on the main thread.
package com.talvetra.mls.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
