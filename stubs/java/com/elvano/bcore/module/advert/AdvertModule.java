/*
 * Stands in for the SDK's "advert" module (advertising attribution): there is no advert service here,
 * so each tracked event is recorded (kept and logged).
 */
package com.elvano.bcore.module.advert;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "advert".
 */
public class AdvertModule extends BCoreModule {
    /** The events tracked, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static AdvertModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final AdvertModule mInstance = new AdvertModule();
    }

    private AdvertModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "advert", functionName, params);
    }

    public void track(Map<String, Object> params) {
        sent.add("track " + params);
        BCoreLog.d("advert track " + params);
    }

    @Override
    public String getModuleName() {
        return "advert";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
