package com.elvano.sdk.platform.common.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Entry activity WeChat starts with its answer: the intent goes to the WeChat API, which calls
 * onResp; the auth result is logged and the activity closes.
 */
public class ElvanoWXActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "ElvanoWXActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            Log.d(TAG, "auth result: errCode=" + auth.errCode + " errStr=" + auth.errStr + " code=" + auth.code + " state=" + auth.state);
        }
        finish();
    }
}
