/*
 * One process-wide manager, built lazily by the holder class. attachBaseContext must run first: it
 * reads the config asset, creates each listed module through its static getInstance, and stores it
 * under its config name. Every later call, from appOnCreate and init to the activity callbacks, is
 * forwarded to the stored modules in insertion order. invoke routes a call by module name and
 * skips names marked by setModuleForbid.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;

import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Loads the modules listed in assets/bcore_config.json, keyed by their "name", and forwards the
 * application and activity calls to all of them in file order.
 */
public class BCoreModuleManager {
    /**
     * Read through AssetManager, so the file must sit among the app's assets.
     */
    private static final String CONFIG_FILE = "bcore_config.json";

    /**
     * LinkedHashMap keeps the forwarding order equal to the file order. A repeated name replaces
     * the earlier module but keeps its original position.
     */
    private final Map<String, BCoreModule> mModuleCache = new LinkedHashMap<>();
    /**
     * invoke refuses names added here until attachBaseContext clears the set.
     */
    private final Set<String> mForbidModules = new HashSet<>();
    private Activity mActivity;

    public static BCoreModuleManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM creates mInstance on the first getInstance call. Class initialisation makes this
     * thread-safe without locking.
     */
    private static class InstanceImpl {
        private static final BCoreModuleManager mInstance = new BCoreModuleManager();
    }

    private BCoreModuleManager() {
    }

    /**
     * Reads the module list and hands each module the JSON text of its "config" object.
     */
    public void attachBaseContext(Application app, Context base) {
        // Because both are cleared first, a second call rebuilds the list from scratch and drops
        // earlier forbids.
        mModuleCache.clear();
        mForbidModules.clear();
        JSONArray modules;
        try (InputStream in = base.getAssets().open(CONFIG_FILE);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty file makes parseObject return null. The exception that follows lands in the
            // catch, like a missing asset or bad JSON, and no modules are loaded.
            modules = JsonUtils.parseObject(scanner.hasNext() ? scanner.next() : "").getJSONArray("modules");
        } catch (Exception e) {
            BCoreLog.e("read " + CONFIG_FILE + " failed: " + e);
            return;
        }
        // A missing or non-array "modules" gives null here, and the loop does not run.
        for (int i = 0; modules != null && i < modules.size(); i++) {
            JSONObject item = modules.getJSONObject(i);
            String name = item.getString("name");
            try {
                // The named class needs a public static no-argument getInstance that returns a
                // BCoreModule. invoke(null) works because that method is static.
                BCoreModule module = (BCoreModule) Class.forName(item.getString("class"))
                        .getMethod("getInstance").invoke(null);
                // The module is stored before its attachBaseContext runs. A module whose
                // attachBaseContext throws therefore stays in the cache and still receives later
                // calls.
                mModuleCache.put(name, module);
                // getJSONObject also accepts a config written as a JSON string. The module gets it
                // re-serialised, or "" when it is absent.
                JSONObject config = item.getJSONObject("config");
                module.attachBaseContext(app, base, config == null ? "" : config.toJSONString());
            } catch (Exception e) {
                // A failure skips only this module, and the rest still load.
                BCoreLog.e("load module " + name + " failed: " + e);
            }
        }
    }

    public void appOnCreate(Context context) {
        // Calls run in sequence on the caller's thread. An exception from one module ends the
        // loop, and later modules miss the call.
        for (BCoreModule module : mModuleCache.values()) {
            module.appOnCreate(context);
        }
    }

    public void resetActivity(Activity activity) {
        // Kept so that getActivity returns the latest activity.
        mActivity = activity;
        for (BCoreModule module : mModuleCache.values()) {
            module.resetActivity(activity);
        }
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        for (BCoreModule module : mModuleCache.values()) {
            // Every module receives the same params map and listener.
            module.init(activity, params, listener);
        }
    }

    /**
     * null for a forbidden or unknown module.
     */
    public Object invoke(String module, String function, Map<String, Object> params) {
        BCoreModule target = mModuleCache.get(module);
        // The forbid check comes before the lookup result is used. A forbidden module is never
        // called here, even though it stays in the cache and still gets lifecycle calls.
        if (mForbidModules.contains(module)) {
            BCoreLog.e("module " + module + " is forbidden, " + function + " not called");
            return null;
        }
        if (target == null) {
            BCoreLog.e("no module " + module + ", " + function + " not called");
            return null;
        }
        BCoreLog.d("invoke " + module + "." + function);
        // The module's return value is passed back untouched.
        return target.callFunction(function, params);
    }

    public Map<String, BCoreModule> getModuleCache() {
        // Returns the live map itself, so changes made through it alter which modules get calls.
        return mModuleCache;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setModuleForbid(String module) {
        mForbidModules.add(module);
    }

    public void onStart() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onStop();
        }
    }

    public void onRestart() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : mModuleCache.values()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : mModuleCache.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BCoreModule module : mModuleCache.values()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BCoreModule module : mModuleCache.values()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : mModuleCache.values()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (BCoreModule module : mModuleCache.values()) {
            module.onDestroy();
        }
    }
}
