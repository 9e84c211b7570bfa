/*
 * Opens the Lua community screen for a game role through SocialManager, as a singleton social
 * implementation. init must run first: it stores the activity used for toasts and for the open
 * call, plus a main-thread Handler. LuaOpenSocial checks the API level, a throttle flag, five
 * required params, and a non-empty ticket and game id. It then clears the flag for two seconds and
 * hands a string map to openSocial. Its callback forwards a game-wiki request through
 * SocialBase.SocialCallback.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.social.SocialManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaImpl extends SocialBase {
    private Activity mActivity;
    private Handler mHandler;

    public static final LuaImpl getInstance() {
        return LuaImpl.InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String config) {
        super.attachBaseContext(application, context, config);
        // A config that is not JSON, or that lacks sdkId, throws JSONException; it is caught and
        // logged, so attachBaseContext still returns normally.
        try {
            JSONObject jObjMsg = new JSONObject(config);
            String sdkId = jObjMsg.getString("sdkId");
        } catch (JSONException e) {
            BCoreLog.d("config error:" + e.getMessage());
        }
    }

    @Override
    public void init(Activity act, Map<String, String> params) {
        super.init(act, params);
        mActivity = act;
        // Posting to the main looper means the throttle reset in LuaOpenSocial runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throttle flag: it is false for two seconds after each call that passes all checks, and calls
     * in that window return early.
     */
    private boolean isOpen = true;
    public void LuaOpenSocial(Map<String, Object> params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            BCoreLog.d("android version too lower");
            ToastCompat.makeText(mActivity, "手机版本过低，暂不支持~",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isOpen) {
            BCoreLog.d("防暴力点击return");
            return;
        }
        // only the keys are logged, the values include the session ticket
        BCoreLog.d("params = " + params.keySet().toString());

        // Keys are checked in order, and the first missing one ends the call. Only presence is
        // checked, so a key mapped to null becomes the text "null" and passes.
        if (!params.containsKey("ticket")) {
            BCoreLog.d("打开Lua社区失败,缺少 ticket 参数");
            return;
        }
        String ticket = String.valueOf(params.get("ticket"));
        if (!params.containsKey("role_id")) {
            BCoreLog.d("打开Lua社区失败,缺少 role_id 参数");
            return;
        }
        String role_id = String.valueOf(params.get("role_id"));
        if (!params.containsKey("role_name")) {
            BCoreLog.d("打开Lua社区失败,缺少 role_name 参数");
            return;
        }
        String role_name = String.valueOf(params.get("role_name"));
        if (!params.containsKey("role_level")) {
            BCoreLog.d("打开Lua社区失败,缺少 role_level 参数");
            return;
        }
        String role_level = String.valueOf(params.get("role_level"));
        if (!params.containsKey("role_avatar")) {
            BCoreLog.d("打开Lua社区失败,缺少 role_avatar 参数");
            return;
        }
        String role_avatar = String.valueOf(params.get("role_avatar"));
        String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        BCoreLog.d("gameId = " + gameId);
        if (TextUtils.isEmpty(ticket)) {
            BCoreLog.d("打开Lua社区失败,ticket为空");
            return;
        }

        if (TextUtils.isEmpty(gameId)) {
            BCoreLog.d("打开Lua社区失败,gameId为空");
            return;
        }
        // The flag is cleared only after every check passes, so rejected calls don't block the
        // next one.
        isOpen = false;
        if (mHandler != null) {
            // Example: a call at 0 ms clears the flag and a call at 1000 ms is dropped. From 2000
            // ms, once this runnable has run, calls go through again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOpen = true;
                }
            }, 2000l);
        } else {
            // Before init there is no handler, so no throttle window is applied.
            isOpen = true;
        }

        BCoreLog.d("参数完整,开始打开Lua社区");
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("ticket", ticket);
        // game_id comes from config, not from params.
        bundle.put("game_id", gameId);
        bundle.put("role_id", role_id);
        bundle.put("role_name", role_name);
        bundle.put("role_level", role_level);
        bundle.put("role_avatar", role_avatar);

        BCoreLog.d("gameId:" + gameId);
        BCoreLog.d("role_id:" + role_id);
        BCoreLog.d("role_name:" + role_name);
        BCoreLog.d("role_level:" + role_level);
        BCoreLog.d("role_avatar:" + role_avatar);

        SocialManager.getInstance().openSocial(mActivity,
                bundle,
                new com.elvano.social.SocialCallback() {
                    // Only openBaike is overridden; it reports event openGameIntro with code 1.
                    @Override
                    public void openBaike() {
                        //打开游戏百科
                        SocialBase.SocialCallback.normal("openGameIntro", 1, "打开游戏百科");
                    }
                });
    }

    @Override
    public String getFuncPrefix() {
        return Constant.CAFE_PREFIX;
    }

    private static class InstanceImpl {
        private static final LuaImpl mInstance = new LuaImpl();

        private InstanceImpl() {
        }
    }

    private static final String ROUTE_SOCIAL = "Module.social-lua.social_main";
}
