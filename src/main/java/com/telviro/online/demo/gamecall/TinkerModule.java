/*
 * Builds a demo section with one button, which shows a toast and sets a tip without calling
 * MelleRel. The class also offers track, which sends an event to the "advert" module: it starts
 * from GameParamsHandler's role map and adds the event fields. showButton never calls track, so
 * events go out only when other code calls it.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.telviro.online.demo.internal.utils.ToastUtils;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.Map;

public class TinkerModule extends BaseModule {
    private TinkerModule() {

    }

    public static TinkerModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * event_value is added only when it is neither null nor "". For example, track("login", "")
     * sends the role params plus event_id "login" alone. The event keys are put straight into the
     * map that getRoleParams returns.
     */
    public void track(String eventId, String eventValue) {
        Map<String, String> params = GameParamsHandler.getInstance().getRoleParams();
        params.put("event_id", eventId);
        if (!TextUtils.isEmpty(eventValue)) {
            params.put("event_value", eventValue);
        }
        MelleRel.invoke("advert", "track", params);
    }


    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {

 /****** Extension Entry Example : TinkerModule ******/

        // Extension Title Example
        Log.e("result", "start call  module interface");
        LogUtils.allowE = true;
        gameUI.addExtTitle(activity, "热更新模块");

        // Extension Button Example : "模拟调用"
        gameUI.addExtBtn(activity, "模拟调用", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// The toast uses the activity passed to showButton, which the listener captured.
				ToastUtils.show(activity, "修复啦！！！！");
                gameUI.setTipContent("模拟调用成功");
            }
        });

    }

    /**
     * This holder gives lazy, once-only creation of the single instance.
     */
    private static class InstanceImpl {private static final TinkerModule mInstance = new TinkerModule();}
}
