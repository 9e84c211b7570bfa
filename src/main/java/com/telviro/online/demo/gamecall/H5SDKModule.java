/*
 * Adds an H5 button whose click gathers session and role data from GameParamsHandler, fetches opid
 * from the elvano module, and hands everything to the h5sdk module's openH5View call as one map.
 * GameParamsHandler is read at click time, so the map carries whatever values were stored before
 * the button was pressed. The single instance comes from a lazily loaded holder class.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.view.View;

import com.telviro.online.demo.GameParamsHandler;
import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.openapi.MelleRel;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 SDK
 */
public class H5SDKModule extends BaseModule {
    private H5SDKModule() {
    }

    public static H5SDKModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, and that single
     * initialization provides the instance.
     */
    private static class InstanceImpl {
        private static final H5SDKModule mInstance = new H5SDKModule();
    }

    @Override
    public void showButton(Activity activity, GameUI gameUI) {
        gameUI.addExtTitle(activity, "H5模块");
        gameUI.addExtBtn(activity, "打开h5", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                H5SDKModule.this.openView();
            }

        });
    }

    /**
     * Public, so it can also be called without the button. Every call reads the current
     * GameParamsHandler values.
     */
    public void openView() {

        // Rebuilt on every call, so no value is carried over from an earlier click. Its keys are
        // the names openH5View receives.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("h5url", "https://demo-sdk.example/others/h5SdkDemo");
         // 登录令牌
        params.put("ticket", GameParamsHandler.getInstance().getmAccessToken());
         // 服务器id
        params.put("server_id", GameParamsHandler.getInstance().getmServerId());
         // 服务名
        params.put("server_name", GameParamsHandler.getInstance().getmServerName());
         // 角色id
        params.put("role_id", GameParamsHandler.getInstance().getmRoleId());
         // 角色名称
        params.put("role_name", GameParamsHandler.getInstance().getmRoleName());
         // 角色等级
        params.put("level", GameParamsHandler.getInstance().getmRoleLevel());
         // vip等级
        params.put("vip_grade", GameParamsHandler.getInstance().getmRoleVip());
         // 获取opid
        Map<String, String> req = new HashMap<String, String>();
        // req is a separate string map that holds only the lookup key. It is not merged into
        // params.
        req.put("key", "opid");
        // opid is not stored in GameParamsHandler. It is read from the "elvano" module through
        // getValue, with the lookup key passed in req.
        String opId = MelleRel.invokeString("elvano", "getValue", req);
        params.put("opid", opId);
         // MobID App Key
        params.put("mobAppKey", "mobAppKey");
         // MobID App Secret
        params.put("mobAppSecret", "mobAppSecret");

        params.put("opid", opId);

    	 // 额外传递的自定义字符串参数
        params.put("extend", "");

    	 // 打开h5sdk
        MelleRel.invoke("h5sdk", "openH5View", params);
    }
}
