/*
 * Runs HTTP requests off the main thread and hands back one JSONObject on the main thread. send
 * starts a new thread for each call. That thread runs request, and the result is posted through a
 * Handler bound to the main looper. request tries the urls in order. An IOException or a body that
 * is not JSON moves on to the next url. Any response that parses, or any HTTP error code, ends the
 * loop. The object carries no state, so calls are independent.
 */
package com.mellerel.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.bcore.base.BCoreHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON requests over BCoreHttp on a background thread. The urls are tried in order until one
 * answers; the callback gets the answer on the main thread: {"status":-2,"msg":...} when none
 * answers with JSON, {"status":<http code>} for an HTTP error.
 */
public class MelleRelHttpApi {

    public enum MelleRelHttpMethod {
        GET, POST
    }

    public void send(MelleRelHttpMethod method, String url, Map<String, String> params,
                     IHttpRequestJsonCallBack callBack) {
        // A single url becomes a one-element array, so it gets the same path as a list of urls.
        send(method, new String[]{url}, params, callBack);
    }

    public void send(final MelleRelHttpMethod method, final String[] urls, final Map<String, String> params,
                     final IHttpRequestJsonCallBack callBack) {
        // The Handler is bound to the main looper, not the caller's, so the callback runs on the
        // main thread whichever thread called send.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = request(method, urls, params);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(result);
                    }
                });
            }
        }).start();
    }

    private static JSONObject request(MelleRelHttpMethod method, String[] urls, Map<String, String> params) {
        // This text is kept only when urls is empty. An empty array gives
        // {"status":ErrorCode.ERROR_HTTP,"msg":"no url"}.
        String msg = "no url";
        for (String url : urls) {
            try {
                BCoreHttp.Response response = BCoreHttp.request(
                        BCoreHttp.BCoreHttpMethod.valueOf(method.name()), url, params);
                // An HTTP error ends the loop and the next url is not tried. For example, a 503
                // from the main url returns {"status":503} without trying the backup url.
                if (response.code >= 400) {
                    return status(response.code, null);
                }
                return new JSONObject(response.body);
            } catch (IOException | JSONException e) {
                // Each failure overwrites msg, so when every url fails the result names only the
                // last url and its exception.
                msg = url + ": " + e;
            }
        }
        return status(ErrorCode.ERROR_HTTP, msg);
    }

    /**
     * A null msg leaves the "msg" key out, so HTTP-error results carry "status" only.
     */
    private static JSONObject status(int status, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        if (msg != null) {
            map.put("msg", msg);
        }
        return new JSONObject(map);
    }
}
