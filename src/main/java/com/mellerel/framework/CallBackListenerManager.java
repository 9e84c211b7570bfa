package com.mellerel.framework;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;

/**
 * Sends the platform results {"code","msg","data"} as module "platform" through the listener the
 * platform module hands over in its init.
 */
public class CallBackListenerManager {
    private static final CallBackListenerManager sInstance = new CallBackListenerManager();
    private OnModuleListener mListener;

    public static CallBackListenerManager getInstance() {
        return sInstance;
    }

    public void setListener(OnModuleListener listener) {
        mListener = listener;
    }

    /** On success info is the server's answer: its msg and data are sent. */
    public void callLoginResult(String info, int code) {
        Object data = null;
        String msg = info;
        if (code == ErrorCode.SUCCESS) {
            JSONObject answer = JsonUtils.parseObject(info);
            msg = answer.getString("msg");
            data = answer.get("data");
        }
        send("login", code, msg, data);
    }

    public void callPayResult(String msg, int code) {
        send("pay", code, msg, null);
    }

    public void callGetOrderIdSuccessResult(String msg, int code, String orderId) {
        send("payOrderId", code, msg, orderId);
    }

    private void send(String function, int code, String msg, Object data) {
        if (mListener == null) {
            BCoreLog.e("platform has no listener, result dropped: " + function);
        } else {
            mListener.onModule("platform", function, BCoreModule.resultJson(code, msg, data));
        }
    }
}
