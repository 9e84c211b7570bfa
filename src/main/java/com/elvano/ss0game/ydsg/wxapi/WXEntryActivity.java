/*
 * Forwards only SendAuth responses to the inherited handler; every other response type is ignored.
 */
package com.elvano.ss0game.ydsg.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.elvano.sdk.platform.common.oauth.ElvanoWXActivity;

public class WXEntryActivity extends ElvanoWXActivity {

    @Override
    public void onResp(BaseResp resp) {
        if(resp instanceof SendAuth.Resp){
            super.onResp(resp);
        }
    }
}
