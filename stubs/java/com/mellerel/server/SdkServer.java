/*
 * Stands in for the SDK server (login verify, order id, pay anti-addiction check, account info,
 * IP info) and the game's ticket verify server (/gameSimulate/verifyTicket). Everything is kept
 * in memory. Start: main(args) with args[0] = port, or SdkServer.start(port) (0 = a free port).
 */
package com.mellerel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SdkServer {
    private final HttpServer mServer;
    /** Account records by osdk user id; the osdk user id of each channel user id. */
    private final Map<String, JSONObject> mAccounts = new HashMap<>();
    private final Map<String, String> mOsdkIds = new HashMap<>();
    private final Set<String> mTickets = new HashSet<>();
    private long mNextUserId = 10001;
    private long mOrderSeq;

    private SdkServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = start(Integer.parseInt(args[0]));
        System.out.println("SdkServer listening on port " + server.getPort());
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        int code = 200;
        JSONObject answer;
        try {
            Map<String, String> params = form(post ? read(exchange.getRequestBody())
                    : exchange.getRequestURI().getRawQuery());
            if ("/sdk/ipInfo".equals(path) && !post) {
                answer = ipInfo(exchange.getRemoteAddress().getAddress());
            } else if (!post) {
                code = 405;
                answer = status(405, "method not allowed");
            } else if ("/sdk/loginVerify".equals(path)) {
                answer = loginVerify(params);
            } else if ("/sdk/getOrderId".equals(path)) {
                answer = orderId(params);
            } else if ("/sdk/checkPayFcm".equals(path)) {
                answer = checkPayFcm(params);
            } else if ("/sdk/getOtherInfo".equals(path)) {
                JSONObject account = mAccounts.get(params.get("user_id"));
                answer = account == null ? status(0, "unknown user") : status(1, "ok").put("data", account);
            } else if ("/gameSimulate/verifyTicket".equals(path)) {
                answer = mTickets.contains(params.get("token")) ? status(0, "ok") : status(1, "ticket not issued here");
            } else {
                code = 404;
                answer = status(404, "not found: " + path);
            }
        } catch (JSONException e) {
            code = 500;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The token is the Base64 of the login JSON, whose user_id must be the posted one. */
    private JSONObject loginVerify(Map<String, String> params) throws JSONException {
        String uid = params.get("user_id");
        JSONObject login;
        try {
            login = new JSONObject(new String(Base64.getDecoder().decode(params.get("token")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | NullPointerException | JSONException e) {
            return status(0, "login verify failed: bad token");
        }
        if (uid == null || !uid.equals(login.optString("user_id"))) {
            return status(0, "login verify failed: user_id does not match the token");
        }
        String osdkId = mOsdkIds.get(uid);
        if (osdkId == null) {
            osdkId = String.valueOf(mNextUserId++);
            mOsdkIds.put(uid, osdkId);
            mAccounts.put(osdkId, new JSONObject().put("osdk_user_id", osdkId).put("user_id", uid)
                    .put("login_count", 0).put("order_count", 0));
        }
        JSONObject account = mAccounts.get(osdkId);
        account.put("login_count", account.getInt("login_count") + 1).put("last_login", System.currentTimeMillis());
        if (login.has("age")) {
            account.put("age", login.getInt("age"));
        }
        String ticket = Base64.getEncoder().encodeToString(new JSONObject().put("osdk_user_id", osdkId)
                .put("time", System.currentTimeMillis()).toString().getBytes(StandardCharsets.UTF_8));
        mTickets.add(ticket);
        return status(1, "ok").put("data", new JSONObject().put("osdk_user_id", osdkId).put("user_id", uid)
                .put("osdk_ticket", ticket));
    }

    /** A fresh order id for a known user and a positive amount (cents); the game's custom data comes back with it. */
    private JSONObject orderId(Map<String, String> params) throws JSONException {
        JSONObject account = mAccounts.get(params.get("user_id"));
        if (account == null) {
            return status(0, "order refused: unknown user");
        }
        int amount;
        try {
            amount = Integer.parseInt(params.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return status(0, "order refused: bad amount");
        }
        account.put("order_count", account.getInt("order_count") + 1);
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++mOrderSeq);
        return status(1, "ok").put("orderId", orderId).put("product_id", params.get("product_id"))
                .put("custom_data", params.get("custom_data"));
    }

    /** Users under 8 (age from their login) may not pay: forbid_status 1. */
    private JSONObject checkPayFcm(Map<String, String> params) throws JSONException {
        JSONObject account = mAccounts.get(params.get("user_id"));
        if (account == null) {
            return new JSONObject().put("code", "30104").put("msg", "unknown user");
        }
        boolean forbid = account.has("age") && account.getInt("age") < 8;
        return new JSONObject().put("code", "30100").put("msg", "ok").put("data", new JSONObject()
                .put("is_forbid", forbid ? 1 : 0).put("forbid_status", forbid ? 1 : 0));
    }

    private static JSONObject ipInfo(InetAddress caller) throws JSONException {
        String area = caller.isLoopbackAddress() || caller.isSiteLocalAddress() ? "local network" : "unknown";
        return status(1, "ok").put("data", new JSONObject().put("continent", area).put("country", area)
                .put("ip", caller.getHostAddress()));
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
