// Stand-in for the Lua UI engine's global event adapter: Lua's global event calls go to it.
package com.talvetra.mls.adapter;

import com.talvetra.mls.utils.LVCallback;

import java.util.Map;

public interface MLSGlobalEventAdapter {
    void addEventListener(String event, LVCallback callback);

    void addListener(String event, LVCallback callback);

    void postEvent(String event, String[] env, Map msg);

    void removeEventListener(String event, LVCallback... callback);

    void clearEventListener();
}
