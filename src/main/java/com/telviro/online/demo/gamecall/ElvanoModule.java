/*
 * Adds an elvano section to a GameUI with two buttons that fetch the opid and opgameid values
 * through MelleRel and show them in the tip area. Both buttons go through getValue, which wraps
 * the key in a map. Each click makes a fresh call, so the value shown is whatever the module
 * returns at that moment.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo panel for the MelleRel "elvano" module that shows the opid and opgameid values.
 */
public class ElvanoModule extends BaseModule {

    private ElvanoModule() {}

    public static ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Holder class: the single instance is built when getInstance first touches this class, not
     * when ElvanoModule itself is loaded.
     */
    private static class InstanceImpl {
        private static final ElvanoModule mInstance = new ElvanoModule();
    }

    /**
     * Wraps the elvano getValue call in a one-entry map. XSDKModule makes the same call inline for
     * opid and opgameid.
     */
    public String getValue(String key) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        return MelleRel.invokeString("elvano", "getValue", map);
    }

    @Override
    public void showButton(Activity activity, final GameUI gameUI) {
        Log.e("result", "start call elvano module interface");
        // Turns on error-level output in LogUtils for the whole process; the flag is static and
        // nothing in this class turns it off again.
        LogUtils.allowE = true;

        gameUI.addExtTitle(activity, "游族模块");

        gameUI.addExtBtn(activity, "获取opid", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opId = getValue("opid");
                gameUI.setTipContent("opid: " + opId);
                BCoreLog.e("opId: " + opId);
            }
        });
        gameUI.addExtBtn(activity, "获取opgameid", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opGameId = getValue("opgameid");
                gameUI.setTipContent("opgameid: " + opGameId);
                BCoreLog.e("opGameId: " + opGameId);
            }
        });
    }
}
