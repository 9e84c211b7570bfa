/*
 * Initializes the Lua framework SDK once the application is created, and otherwise answers the
 * module host's lifecycle calls, mostly by logging. On API 19 and above, appOnCreate reads the
 * game id from ConfigHandler and a stored id from shared preferences. It then passes both, with
 * the context, to LuaSDK.init. The single instance comes from a holder class, init keeps the
 * host's listener, and callFunction exposes no functions.
 */
package com.elvano.bcore.module.lua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.lua.framework.LuaSDK;
import com.elvano.lua.framework.OnInitCallback;

import java.util.Map;

public class LuaModule extends BCoreModule {
    /**
     * Listener handed in by init; each init call replaces it.
     */
    private OnModuleListener mListener;

    private LuaModule() {
    }

    /**
     * The instance is built when InstanceImpl is first loaded, which happens on the first call
     * here; JVM class initialization makes that happen exactly once, even across threads.
     */
    public static final LuaModule getInstance() {
        return LuaModule.InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String config) {
        BCoreLog.d("attachBaseContext");
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        // KITKAT is API 19; on older devices the SDK is not initialized and only a log line is
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A missing yz_game_id yields an empty string, which is passed to the SDK unchanged.
            String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
            String device_id = getElvanoId(context);
            BCoreLog.d("lua framework device_id:" +device_id);

            // The callback only logs completion; appOnCreate does not wait for it before
            // returning.
            LuaSDK.getInstance().init(context, gameId, device_id, new OnInitCallback() {
                @Override
                public void onInitComplete() {
                    BCoreLog.d("lua framework init complete");
                }
            });
        } else {
            BCoreLog.d("lua framework int fail:Build.VERSION.SDK_INT < 19");
        }
    }

    /**
     * The result is "0" when no id has been stored yet.
     */
    public String getElvanoId(Context context) {
        // Reads elvano_id from the private preferences file yzid_sp_name.
        return context.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE).getString("elvano_id", "0");
    }

    @Override
    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
    }

    @Override
    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
    }

    @Override
    public void resetActivity(Activity activity) {
        super.resetActivity(activity);
    }

    @Override
    public void init(Activity act, Map<String, String> params, OnModuleListener listener) {
        // The base class handles the activity and params first; only the listener is kept here.
        super.init(act, params, listener);
        mListener = listener;
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        // Every function name gets null, whatever the params.
        return null;
    }

    @Override
    public String getModuleName() {
        return "social";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.2";
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
    }

    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    private static class InstanceImpl {
        private static final LuaModule mInstance = new LuaModule();
        private InstanceImpl() {
        }
    }
}
