// Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory): the SDK itself can't be had here.
// The response travels in the intent's extras: EXTRA_TYPE ("auth" for sign-in, anything else for another
// response), EXTRA_ERR_CODE, EXTRA_ERR_STR, and for sign-in EXTRA_CODE and EXTRA_STATE.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";
    public static final String EXTRA_CODE = "wx_resp_code";
    public static final String EXTRA_STATE = "wx_resp_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp;
                if ("auth".equals(extras.getString(EXTRA_TYPE))) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = extras.getString(EXTRA_CODE);
                    auth.state = extras.getString(EXTRA_STATE);
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = extras.getInt(EXTRA_ERR_CODE);
                resp.errStr = extras.getString(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
