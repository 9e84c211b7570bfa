/*
 * Forwards three calls to the MelleRel "push" module through a single, lazily created instance,
 * and adds one demo button for each call. Every button listener calls its wrapper, sets a tip and
 * writes a BCoreLog error line. bindUser gets its id from GameParamsHandler when the button is
 * pressed, so it sends the user id stored there at that moment. addlocalpush builds its
 * notification map itself from fixed values and the current time.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper over the MelleRel "push" module, with demo buttons for registering, binding and adding a
 * local notification.
 */
public class PushModule extends BaseModule {
    private PushModule() {

    }

    public static PushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    public void registerPush() {
        MelleRel.invoke("push", "registerPush", null);
    }

    /**
     * The id goes under "osdk_user_id". A HashMap accepts a null value, so a null id is sent as a
     * null entry.
     */
    public void bindUser(String osdkUserId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("osdk_user_id", osdkUserId);
        MelleRel.invoke("push", "bindUser", map);
    }

    public void addlocalpush() {
        // The map is typed with Object values because it mixes strings, a JSONObject under
        // "userInfo" and the Integer 0 under "showType".
        Map<String, Object> map = new HashMap<>();
        map.put("identifier", "1");// 通知标识
        map.put("alertTitle", "通知栏显示的推送标题");// 推送标题
        map.put("alertBody", "通知栏显示的推送内容");// 推送内容
        map.put("isSound", "1");// 是否有声音
        JSONObject mPushJson = new JSONObject();
        try {
            // org.json's put throws only for a null key or a non-finite number, so this put of two
            // strings does not reach the catch.
            mPushJson.put("a", "b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Json类型，包含自定义key-value信息
        map.put("userInfo", mPushJson);
        // 推送时间：当前秒级时间戳加10秒
        map.put("fireDate", System.currentTimeMillis() / 1000 + 10 + "");
        // The fireDate above is worked out left to right before the + "" turns it into text. For
        // example, 5,000,500 ms becomes 5000 + 10 = 5010, which is sent as "5010".
        map.put("repeat", "0");
        map.put("showType", 0);
        // 是否有震动
        map.put("vibrate", "1");
        // 自定义小图标名称
        map.put("iconName", "push_icon");
        // The built map is sent as it is. Nothing is returned to the caller.
        MelleRel.invoke("push", "addLocalNotifcation", map);
    }

    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {
 /****** Extension Entry Example : PushModule ******/


        // Extension Title Example
        Log.e("result", "start call elvano module interface");
        // This sets the same static LogUtils flag that the other modules set.
        LogUtils.allowE = true;
        gameUI.addExtTitle(activity, "推送模块");

        // Extension Button Example
        gameUI.addExtBtn(activity, "注册推送", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerPush();
                gameUI.setTipContent("点击了注册推送");
                BCoreLog.e("点击了注册推送");
            }
        });

        gameUI.addExtBtn(activity, "绑定用户", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user id is read when the button is clicked, not when the button is built.
                bindUser(GameParamsHandler.getInstance().getmUserId());
                gameUI.setTipContent("点击了绑定用户");
                BCoreLog.e("点击了绑定用户");
            }
        });

        gameUI.addExtBtn(activity, "添加本地推送", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addlocalpush();
                gameUI.setTipContent("点击了添加本地推送");
                BCoreLog.e("点击了添加本地推送");
            }
        });
    }

    /**
     * This holder gives the same lazy, once-only creation as the other modules.
     */
    private static class InstanceImpl {private static final PushModule mInstance = new PushModule();}
}
