/*
 * Turns the pay-check HTTP reply into a status and message for an IVerifyCallBack, where 1 means
 * payment is allowed. A 30100 code leads to reading the forbid flag. When that flag is set, a
 * toast shows the matching message from DomainComImpl and -1 is reported. Any other code is parsed
 * as the status itself. Parsing failures fall back to allowing payment.
 */
package com.elvano.su.platform.utils;

import android.content.Context;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

final class CheckPayFcmCallBack implements IHttpRequestJsonCallBack
{

    final Context context;
    final IVerifyCallBack callBack;

    CheckPayFcmCallBack(Context context, IVerifyCallBack callBack)
    {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void callBack(JSONObject jsonObj)
    {
        MelleRelLog.d(DomainComImpl.getLogTag(), "checkPayFcm: http回调");
        int status = 1;
        String msg = "允许支付";
        try
        {
            MelleRelLog.d(DomainComImpl.getLogTag(), "checkPayFcm: 开始解析code msg");
            String code = jsonObj.optString("code");
            // Example: code "30200" yields status 30200 with the server's msg. If the status field
            // is -2 or 429, the status becomes 1 (allowed) but the server msg is kept.
            if (!code.equals("30100"))
            {
                MelleRelLog.d(DomainComImpl.getLogTag(), "checkPayFcm: 获取用户防沉迷失败");
                msg = jsonObj.optString("msg");
                status = Integer.parseInt(code);
                int httpStatus = jsonObj.optInt("status");
                if (httpStatus == -2 || httpStatus == 429)
                    status = 1;
            } else
            {
                JSONObject jsonArrStr = jsonObj.optJSONObject("data");
                int is_forbid = jsonArrStr.optInt("is_forbid");
                int forbid_status = jsonArrStr.optInt("forbid_status");
                // forbid_status indexes the six messages, so only 0 to 5 are expected. A missing
                // data object or an index outside that range throws, and the catch below then
                // reports payment as allowed.
                if (is_forbid == 1)
                {
                    ToastCompat.makeText(context, DomainComImpl.getForbidMessages()[forbid_status],
                            Toast.LENGTH_LONG).show();
                    status = -1;
                    msg = DomainComImpl.getForbidMessages()[forbid_status];
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            MelleRelLog.d(DomainComImpl.getLogTag(), "checkPayFcm: 解析数据失败" + e.getMessage());
            status = 1;
            msg = "允许支付";
        }

        MelleRelLog.d(DomainComImpl.getLogTag(), "json result :" + jsonObj.toString()
                + ",status=" + status + ", msg=" + msg);
        if (callBack != null)
        {
            callBack.callBack(status, msg);
        }
    }
}
