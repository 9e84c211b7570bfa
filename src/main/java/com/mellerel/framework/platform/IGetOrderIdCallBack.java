package com.mellerel.framework.platform;

/**
 * Result of an order id request: a status code, the server's answer and the order id.
 */
public interface IGetOrderIdCallBack {
    void callBack(int code, String msg, String orderId);
}
