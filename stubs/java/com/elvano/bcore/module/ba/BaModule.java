/*
 * Stands in for the SDK's "ba" behaviour-analysis module: there is no analysis service here, so each
 * event is recorded (kept, and logged as AnalysisLog's switches allow).
 */
package com.elvano.bcore.module.ba;

import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "ba". Every function is an event name.
 */
public class BaModule extends BCoreModule {
    private static final List<String> EVENTS = Arrays.asList("enterGame", "logout", "missionBegin", "missionEnd",
            "pay", "payConsume", "goodsConsume", "rewards", "levelUp", "custom", "exitGame");
    /** The events received, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static BaModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final BaModule mInstance = new BaModule();
    }

    private BaModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        if (!EVENTS.contains(functionName)) {
            BCoreLog.e("ba has no function " + functionName);
            return null;
        }
        sent.add(functionName + " " + params);
        if (AnalysisLog.allowLog) {
            Log.i("BA", functionName + (AnalysisLog.allowDebug ? " " + params : ""));
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "ba";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
