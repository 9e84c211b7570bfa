/*
 * Base for the modules that the manager creates. The manager feeds them application and activity
 * callbacks and calls them by name through callFunction. init stores the activity and the listener
 * that sendResult later reports to. A result sent before init, or with a null listener, is only
 * logged.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.android.framework.json.JSONObject;

import java.util.Map;

/**
 * Base of every module the module manager loads. The lifecycle calls do nothing unless a module
 * overrides them.
 */
public abstract class BCoreModule {
    /**
     * Set by init and resetActivity, and null before either has run.
     */
    protected Activity mActivity;
    protected OnModuleListener mListener;

    public void attachBaseContext(Application app, Context base, String moduleConfig) {
    }

    public void appOnCreate(Context context) {
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
    }

    public void appOnLowMemory() {
    }

    /**
     * Replaces only the activity; the listener from init stays.
     */
    public void resetActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * An override that skips super leaves mActivity and mListener unset, and sendResult then drops
     * results.
     */
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Each module defines its own function names and params, and the manager returns the result to
     * its caller as it is.
     */
    public abstract Object callFunction(String functionName, Map<String, Object> params);

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    /**
     * Sends {"code","msg","data"} for function to the listener given to init, as this module.
     */
    protected void sendResult(String function, int code, String msg, Object data) {
        if (mListener == null) {
            BCoreLog.e(getModuleName() + " has no listener, result dropped: " + function);
        } else {
            // The module name passed on is getModuleName's value, not the name given in the config
            // file.
            mListener.onModule(getModuleName(), function, resultJson(code, msg, data));
        }
    }

    /**
     * The {"code","msg","data"} text of a module result.
     */
    public static String resultJson(int code, String msg, Object data) {
        // Keys keep this order. For example, resultJson(0, "ok", null) gives
        // {"code":0,"msg":"ok","data":null}, and a map passed as data nests as an object.
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json.toJSONString();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }
}
