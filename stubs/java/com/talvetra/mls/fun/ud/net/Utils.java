// Stand-in for the Lua UI engine's net.Utils: a real HTTP request (HttpURLConnection); params go in
// the query, a 2xx body is handed to the reader, any other status throws.
package com.talvetra.mls.fun.ud.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {
    public static void doMethod(String method, String url, Map<String, String> headers, Map<String, String> params,
                                HttpResponse response, IReadData reader) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            int code = conn.getResponseCode();
            response.setStatusCode(code);
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream is = conn.getInputStream()) {
                reader.readData(is, conn.getContentLength());
            }
        } finally {
            conn.disconnect();
        }
    }

    public interface IReadData {
        void readData(InputStream is, int length) throws Exception;
    }
}
