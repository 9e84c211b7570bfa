package com.mellerel.framework;

import org.json.JSONObject;

/**
 * Receives the parsed answer of a MelleRelHttpApi request on the main thread.
 */
public interface IHttpRequestJsonCallBack {
    void callBack(JSONObject jsonObj);
}
