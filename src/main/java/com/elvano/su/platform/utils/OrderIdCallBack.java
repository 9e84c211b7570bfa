/*
 * Handles DomainComImpl's order ID result. On success it notifies CallBackListenerManager with the
 * reply text and order id. It then passes the caller's IOrderIdSuccessCallBack two values:
 * getRelPid's result for the product id and reply, and the order id. On failure only the pay
 * result listener is told, and the caller's callback is never invoked.
 */
package com.elvano.su.platform.utils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.platform.IGetOrderIdCallBack;

class OrderIdCallBack implements IGetOrderIdCallBack
{

    final String productId;
    final BaseTools.IOrderIdSuccessCallBack callBack;

    OrderIdCallBack(String productId, BaseTools.IOrderIdSuccessCallBack callBack)
    {
        this.productId = productId;
        this.callBack = callBack;
    }

    @Override
    public void callBack(int code, String msg, String orderId)
    {
        if (ErrorCode.SUCCESS == code)
        {
            CallBackListenerManager.getInstance().callGetOrderIdSuccessResult(msg, code, orderId);
            String realOrderId = BaseTools.getRelPid(productId, msg);
            callBack.onSuccess(realOrderId, orderId);
        } else
        {
            CallBackListenerManager.getInstance().callPayResult(msg, code);
        }
    }
}
