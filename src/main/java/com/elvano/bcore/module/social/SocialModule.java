/*
 * Passes the module lifecycle on to a list of SocialBase implementations and routes each call by
 * the start of its name. attachBaseContext and init reach every implementation in list order.
 * Implementations report through SocialBase.SocialCallback.normal, which comes back to
 * sendCallback and goes out through the base module's sendResult.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "social". A function goes to the implementation whose prefix starts its
 * name, e.g. "LuaOpenSocial" to LuaImpl.
 */
public class SocialModule extends BCoreModule {
    /**
     * An immutable one-element list, so every routed call either reaches LuaImpl or is logged as
     * unmatched.
     */
    private final List<SocialBase> mImpls = Collections.<SocialBase>singletonList(LuaImpl.getInstance());

    public static SocialModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final SocialModule mInstance = new SocialModule();
    }

    private SocialModule() {
    }

    @Override
    public void attachBaseContext(Application app, Context base, String moduleConfig) {
        for (SocialBase impl : mImpls) {
            impl.attachBaseContext(app, base, moduleConfig);
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        // Runs first, so what the base module keeps from init, such as the listener, is in place
        // before any implementation's init runs.
        super.init(activity, params, listener);
        for (SocialBase impl : mImpls) {
            impl.init(activity, params);
        }
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        for (SocialBase impl : mImpls) {
            // The first implementation whose prefix begins the name wins, so overlapping prefixes
            // are settled by list order.
            if (functionName.startsWith(impl.getFuncPrefix())) {
                return ClassUtils.invoke(impl, getModuleName(), functionName, params);
            }
        }
        BCoreLog.e("social: no implementation for " + functionName);
        return null;
    }

    void sendCallback(String funcName, int code, String msg) {
        // Only code and msg are sent; the data slot stays null.
        sendResult(funcName, code, msg, null);
    }

    @Override
    public String getModuleName() {
        return "social";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }
}
