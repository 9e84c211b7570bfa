package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Base of the social module's implementations. SocialModule calls the functions whose names start
 * with getFuncPrefix() on the implementation by reflection.
 */
public abstract class SocialBase {

    public void attachBaseContext(Application application, Context context, String config) {
    }

    public void init(Activity act, Map<String, String> params) {
    }

    public abstract String getFuncPrefix();

    public static class SocialCallback {
        /**
         * Sends {"code","msg"} for funcName as module "social" to the listener the module got at init.
         */
        public static void normal(String funcName, int code, String msg) {
            SocialModule.getInstance().sendCallback(funcName, code, msg);
        }
    }
}
