// Stand-in for the WeChat SDK's request base type (com.tencent.mm.sdk.modelbase.BaseReq): the SDK itself can't be had here.
package com.tencent.mm.sdk.modelbase;

/**
 * A request from WeChat to the app.
 */
public class BaseReq {
}
