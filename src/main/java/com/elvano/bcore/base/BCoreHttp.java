/*
 * Builds a form-encoded query or body from the params, sends it with HttpURLConnection and returns
 * the status with the body text. send runs request on a new thread for each call. It posts the
 * body, or a status -2 JSON error for an IOException, to the listener on the main looper. request
 * itself blocks and can be called directly.
 */
package com.elvano.bcore.base;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded HTTP requests on a background thread; the listener gets the answer on the main thread.
 */
public class BCoreHttp {

    public enum BCoreHttpMethod {
        GET, POST
    }

    public interface BCoreHttpListener {
        void onResult(String result);
    }

    /** A failure gives {"status":-2,"msg":...}. */
    public void send(final BCoreHttpMethod method, final String url, final Map<String, String> params,
                     final BCoreHttpListener listener) {
        // Bound to the main looper whatever the calling thread, so onResult always runs there.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Only the body is kept, so an HTTP error code reaches the listener only
                    // through the body text.
                    body = request(method, url, params).body;
                } catch (IOException e) {
                    JSONObject json = new JSONObject();
                    json.put("status", -2);
                    // msg is the exception's toString, which holds its class name and message.
                    json.put("msg", String.valueOf(e));
                    body = json.toJSONString();
                }
                final String result = body;
                // Posting keeps the listener's code off the worker thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }).start();
    }

    /** The HTTP status and body of one blocking request. */
    public static class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * Params are URL-encoded in the map's iteration order. A GET puts them in the URL, and a POST
     * puts them in the body.
     */
    public static Response request(BCoreHttpMethod method, String url, Map<String, String> params)
            throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder writes a space as "+", and a null value is sent as an empty string.
                // For example, {q: "a b", n: null} gives "q=a+b&n=".
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        boolean get = method == BCoreHttpMethod.GET;
        String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        // The enum name is exactly the HTTP verb.
        connection.setRequestMethod(method.name());
        if (!get) {
            connection.setDoOutput(true);
            // A POST without params still sends an empty body.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        try {
            int code = connection.getResponseCode();
            // From status 400 up, the body comes from the error stream. That stream can be null,
            // and then the body is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(code, body.toString("UTF-8"));
        } finally {
            // Runs both on a normal return and when reading throws.
            connection.disconnect();
        }
    }
}
