/*
 * Plugs the handler into the BCore module lifecycle: attachBaseContext passes the module config to
 * ElvanoHandler.init, and callFunction hands each call to ClassUtils.invoke with the handler as
 * target.
 */
package com.elvano.bcore.module.elvano;

import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Module registered as "elvano". Calls to it are forwarded to the ElvanoHandler singleton.
 */
public class ElvanoModule extends BCoreModule {

    public static final ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ElvanoModule mInstance = new ElvanoModule();
    }

    private ElvanoModule() {
    }

    @Override
    public void attachBaseContext(Application mApp, Context baseContext, String moduleConfig) {
        BCoreLog.d("attachBaseContext");
        // An empty config makes init return false, which marks the "elvano" module forbidden in
        // the module manager.
        if (!ElvanoHandler.getInstance().init(moduleConfig)) {
            BCoreLog.w("elvano moudle init failed");
            BCoreModuleManager.getInstance().setModuleForbid("elvano");
        }
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // The "elvano" name passed here matches getModuleName.
        return ClassUtils.invoke(ElvanoHandler.getInstance(), "elvano", functionName, params);
    }

    @Override
    public String getModuleName() {
        // Also the name given to setModuleForbid when init fails.
        return "elvano";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
