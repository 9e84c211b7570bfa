package com.mellerel.framework.platform;

/**
 * Result of a login verify or pay check: a status code and its message.
 */
public interface IVerifyCallBack {
    void callBack(int code, String msg);
}
