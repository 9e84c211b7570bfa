/*
 * Turns the saved lines into one JSON body and posts it. On a 2xx answer it notifies the result
 * listener first and then each registered lifecycle; FileStore is one such lifecycle and empties
 * its file in onIdle. Any other answer returns quietly without those calls, so the saved lines are
 * kept. Network errors propagate to the caller as exceptions.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.ToolLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the saved lines to serverUrl as one JSON POST. After a 2xx answer it reports the number of
 * lines to resultListener and calls every lifecycle's onIdle.
 */
public class Uploader {

    public interface UploadLifecycle {
        void onIdle();
    }

    public interface UploadResultListener {
        void onUploadResult(int size);
    }

    public String serverUrl;
    public Context context;
    public UploadResultListener resultListener;
    public volatile boolean uploading = false;
    /**
     * Lifecycles are called in the order they were added.
     */
    private final List<UploadLifecycle> lifecycles = new ArrayList<>();

    public Uploader(TagentConfig config) {
    }

    public void addLifecycle(UploadLifecycle lifecycle) {
        lifecycles.add(lifecycle);
    }

    /**
     * The request body: the TagentSettings header values and the lines under "data".
     */
    public JSONObject build(List<String> lines) throws JSONException {
        JSONObject body = new JSONObject();
        // org.json's put with a null value removes the key, so header values that are still null
        // are left out of the body.
        for (Map.Entry<String, String> entry : TagentSettings.headers.entrySet()) {
            body.put(entry.getKey(), entry.getValue());
        }
        // Each line becomes one string element, so three saved lines give a "data" array of length
        // three.
        body.put("data", new JSONArray(lines));
        return body;
    }

    public void upload(JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            ToolLog.log("Uploader", "upload answer " + code);
            // Integer division keeps only the hundreds digit. For example, 204 gives 2 and passes,
            // while 302 gives 3 and returns here.
            if (code / 100 != 2) {
                return;
            }
        } finally {
            // Also runs on the early return, so the connection is closed whatever the answer code.
            connection.disconnect();
        }
        if (resultListener != null) {
            // The count is taken from the body that was actually sent.
            resultListener.onUploadResult(body.getJSONArray("data").length());
        }
        // Runs after the result listener, so the listener is called before FileStore clears its
        // file.
        for (UploadLifecycle lifecycle : lifecycles) {
            lifecycle.onIdle();
        }
    }
}
