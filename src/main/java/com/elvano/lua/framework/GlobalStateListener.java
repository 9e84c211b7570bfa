/*
 * Gives the global state listener a debug log that still writes through the parent's PrintStream
 * logging and also copies each message to logcat under the "GlobalStateListener" tag.
 */
package com.elvano.lua.framework;

import android.util.Log;

import com.talvetra.mls.utils.DebugLog;
import com.talvetra.mls.utils.GlobalStateSDKListener;

import java.io.PrintStream;

public class GlobalStateListener extends GlobalStateSDKListener {
    private final static String TAG = "GlobalStateListener";
    @Override
    protected DebugLog newLog() {
        return new LogcatDebugLog();
    }

    protected static class LogcatDebugLog extends DebugLog {
        @Override
        protected void log(String msg, PrintStream printStream) {
            super.log(msg, printStream);
            Log.d(TAG, msg);
        }
    }
}
