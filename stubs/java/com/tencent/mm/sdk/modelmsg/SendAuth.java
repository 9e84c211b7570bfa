// Stand-in for the WeChat SDK's auth message (com.tencent.mm.sdk.modelmsg.SendAuth): the SDK itself can't be had here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat sign-in.
 */
public final class SendAuth {

    /**
     * The sign-in answer: the auth code and the state the app sent.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
