/*
 * Stands in for the SDK's "risk" (risk control) module: there is no risk service here, so riskCheck
 * answers risk level 0 for any account, reportRisk is recorded, and showRiskWindow shows the given
 * level in a dialog that counts down "countDown" seconds and then closes.
 */
package com.elvano.bcore.module.risk;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module registered as "risk". Each function is a public method taking the call's params.
 */
public class RiskModule extends BCoreModule {
    /** The accounts reported, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public static RiskModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final RiskModule mInstance = new RiskModule();
    }

    private RiskModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "risk", functionName, params);
    }

    /** "riskCheck" callback: data {"account", "riskLevel"}; code -1 without an account. */
    public void riskCheck(Map<String, Object> params) {
        Object account = params.get("account");
        if (account == null || TextUtils.isEmpty(account.toString())) {
            sendResult("riskCheck", -1, "account is empty", null);
            return;
        }
        JSONObject data = new JSONObject();
        data.put("account", account.toString());
        data.put("riskLevel", 0);
        sendResult("riskCheck", 1, "ok", data);
    }

    public void reportRisk(Map<String, Object> params) {
        sent.add("reportRisk " + params.get("account"));
        BCoreLog.d("risk reportRisk " + params.get("account"));
    }

    public void showRiskWindow(Map<String, Object> params) {
        if (mActivity == null) {
            BCoreLog.e("risk showRiskWindow: no activity");
            return;
        }
        final String level = String.valueOf(params.get("riskLevel"));
        long seconds;
        try {
            seconds = Long.parseLong(String.valueOf(params.get("countDown")));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("风险提示")
                .setMessage("风险等级 " + level + "，剩余 " + seconds + " 秒").setCancelable(false).show();
        new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                dialog.setMessage("风险等级 " + level + "，剩余 " + (millisUntilFinished + 999) / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
    }

    @Override
    public String getModuleName() {
        return "risk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
