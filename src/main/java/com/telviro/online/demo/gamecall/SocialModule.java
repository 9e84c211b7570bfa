/*
 * Adds a social section with one button to the demo's game UI. Pressing the button reads the
 * current role from the shared GameParamsHandler singleton, passes it to MelleRel.invoke as the
 * "social" module's LuaOpenSocial call, and then updates the tip text. The class keeps a single
 * lazily created instance.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Demo panel for the "social" module: opens the Lua community with the logged-in role.
 */
public class SocialModule extends BaseModule {

    private SocialModule() {
    }

    public static SocialModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM initializes this holder class, and so creates the one instance, on the first
     * getInstance call, with no explicit locking.
     */
    private static class InstanceImpl {
        private static final SocialModule mInstance = new SocialModule();
    }

    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {
        Log.e("result", "start call social module interface");
        // This is a static flag, so setting it affects all later LogUtils calls in the process,
        // not only this panel.
        LogUtils.allowE = true;
        gameUI.addExtTitle(activity, "社区模块");

        gameUI.addExtBtn(activity, "打开社区", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is the stored access token; the demo role has no avatar.
                GameParamsHandler game = GameParamsHandler.getInstance();
                // The values are read at click time, not when the button is added, so a role that
                // logs in after the panel is built is still sent.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("ticket", game.getmAccessToken());
                params.put("role_id", game.getmRoleId());
                params.put("role_name", game.getmRoleName());
                // Concatenation turns the level into a string, so a level of 3 is sent as "3".
                params.put("role_level", "" + game.getmRoleLevel());
                params.put("role_avatar", "");
                MelleRel.invoke("social", "LuaOpenSocial", params);
                gameUI.setTipContent("打开社区");
            }
        });
    }
}
