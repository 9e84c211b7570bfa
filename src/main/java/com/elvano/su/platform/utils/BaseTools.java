package com.elvano.su.platform.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Callbacks and helpers shared by PluginTools and PluginDomain.
 */
public class BaseTools {

    public interface IOrderIdSuccessCallBack {
        void onSuccess(String realOrderId, String orderId);
    }

    public interface IOtherJsonCallBack {
        void onCallBack(int code, String info);
    }

    /** The product id the order answer carries, else productId. */
    public static String getRelPid(String productId, String info) {
        try {
            return new JSONObject(info).optString("product_id", productId);
        } catch (JSONException e) {
            return productId;
        }
    }

    /** The stack trace text of e. */
    public static String getExceptionInfo(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
