// Stand-in for the Lua UI engine's GlobalStateSDKListener: supplies the engine's DebugLog.
package com.talvetra.mls.utils;

public class GlobalStateSDKListener {
    private DebugLog log;

    protected DebugLog newLog() {
        return new DebugLog();
    }

    public DebugLog getLog() {
        if (log == null) {
            log = newLog();
        }
        return log;
    }
}
