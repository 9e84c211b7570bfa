/*
 * Plugs ConfigHandler's key/value store into the module system. attachBaseContext must fill it
 * from the module config before callFunction looks anything up; lookups on an empty store give
 * null or the default.
 */
package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Module registered as "config". Calls to it are forwarded to the ConfigHandler singleton.
 */
public class ConfigModule extends BCoreModule {

    public static ConfigModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ConfigModule mInstance = new ConfigModule();
    }

    private ConfigModule() {
    }

    @Override
    public void attachBaseContext(Application mApp, Context baseContext, String moduleConfig) {
        BCoreLog.d("attachBaseContext");
        // A null or empty config leaves the store empty and forbids the "config" module in the
        // manager instead of throwing.
        if (!ConfigHandler.getInstance().init(moduleConfig)) {
            BCoreLog.w("config moudle init failed");
            BCoreModuleManager.getInstance().setModuleForbid("config");
        }
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        // functionName must name a public ConfigHandler method taking one Map, e.g. "getValue"
        // with {"key": "is_foreign"}; otherwise the call is logged and null comes back.
        return ClassUtils.invoke(ConfigHandler.getInstance(), "config", functionName, params);
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
