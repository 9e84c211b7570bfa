// Stand-in for the WeChat SDK's response base type (com.tencent.mm.sdk.modelbase.BaseResp): the SDK itself can't be had here.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request of the app: errCode 0 is success.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
