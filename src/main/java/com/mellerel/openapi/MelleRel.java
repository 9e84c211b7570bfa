/*
 * Gives the game one static entry point into the SDK. Every call except openLog goes through
 * either the MelleRelHandler singleton or BCoreModuleManager. The typed invoke helpers run invoke
 * and turn a result of an unexpected type into a fixed fallback instead of throwing.
 */
package com.mellerel.openapi;

import android.app.Activity;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The static calls the game makes into the SDK.
 */
public class MelleRel {
    /** The activity lifecycle calls the game forwards: MelleRel.lifecycle.onResume() etc. */
    public static final MelleRelHandler lifecycle = MelleRelHandler.getInstance();

    public static void init(Activity activity, OnMelleRelListener listener) {
        // init gives the handler an empty parameter map, so no extra init values come from this
        // entry point.
        MelleRelHandler.getInstance().init(activity, new HashMap<String, String>(), listener);
    }

    public static Object invoke(String module, String function, Map<String, ?> params) {
        return MelleRelHandler.getInstance().invoke(module, function, params);
    }

    public static boolean invokeBool(String module, String function, Map<String, ?> params) {
        Object result = invoke(module, function, params);
        // Gives false for null or any non-Boolean result. A String "true", for example, gives
        // false.
        return result instanceof Boolean && (Boolean) result;
    }

    public static String invokeString(String module, String function, Map<String, ?> params) {
        Object result = invoke(module, function, params);
        // Gives null for any result that is not a String.
        return result instanceof String ? (String) result : null;
    }

    public static int invokeInt(String module, String function, Map<String, ?> params) {
        Object result = invoke(module, function, params);
        // Only an Integer result passes through. A Long of 5 gives 0, and so does null.
        return result instanceof Integer ? (Integer) result : 0;
    }

    /** Debug output of the SDK log on or off. */
    public static void openLog(boolean open) {
        // This is a static flag, so the setting applies to every later BCoreLog call in the
        // process.
        BCoreLog.debug = open;
    }

    public static void forbidModule(String module) {
        BCoreModuleManager.getInstance().setModuleForbid(module);
    }
}
