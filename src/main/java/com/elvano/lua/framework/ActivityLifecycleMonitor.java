package com.elvano.lua.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by LuaSDK on the Application; the Lua pages need no activity events here, so every
 * callback is empty.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
