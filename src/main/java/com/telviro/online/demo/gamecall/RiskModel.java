/*
 * Builds the demo section for the MelleRel "risk" module on one shared instance. One button sends
 * a risk check for the SDK user held in PlatformData. Another shows the risk window using the two
 * int fields, and two more overwrite those fields. The fields are read only when ShowRiskWindow is
 * pressed, so pressing a setter first changes what the window receives. No button puts the
 * defaults back.
 */
package com.telviro.online.demo.gamecall;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.telviro.online.demo.internal.layout.GameUI;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class RiskModel extends BaseModule {
    private int mCountDown = 300; // 倒计时(单位秒)
    private int mRiskLevel = 2;   // 风险等级
    private RiskModel() {

    }

    public static RiskModel getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void showButton(final Activity activity, final GameUI gameUI) {

        /****** Extension Entry Example : RiskModel ******/

        Log.e("result", "gameUI");

        LogUtils.allowE = true;

        // Extension Title Example
        gameUI.addExtTitle(activity, "风控模块");

        // 风控检测
        gameUI.addExtBtn(activity, "riskCheck", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is sent only when PlatformData holds game data. If it is null, the
                // press does nothing, not even a tip.
                GameParams gameParams = PlatformData.getInstance().getGameData();
                if (gameParams != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("account", gameParams.getOsdkUserId()); // 传SDK 用户id
                    MelleRel.invoke("risk", "riskCheck", map);
                }
            }
        });

        gameUI.addExtBtn(activity, "ShowRiskWindow", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are boxed Integers read when pressed. With the defaults this sends
                // riskLevel 2 and countDown 300. After both setter buttons, it sends 3 and 900.
                Map<String, Integer> map = new HashMap<>();
                map.put("riskLevel", mRiskLevel);
                map.put("countDown", mCountDown);
                MelleRel.invoke("risk", "showRiskWindow", map);
            }
        });

        gameUI.addExtBtn(activity, "设置倒计时:900秒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is one-way: each later ShowRiskWindow press sends 900 until the process
                // restarts.
                mCountDown = 900;
            }
        });

        gameUI.addExtBtn(activity, "设置风险等级为3", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRiskLevel = 3;
            }
        });

    }

    /**
     * This holder gives lazy, once-only creation of the single instance.
     */
    private static class InstanceImpl {private static final RiskModel mInstance = new RiskModel();}
}
