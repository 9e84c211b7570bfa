// Stand-in for the WeChat SDK's API interface (com.tencent.mm.sdk.openapi.IWXAPI): the SDK itself can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /**
     * Hands the response carried by the intent to the handler; false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
