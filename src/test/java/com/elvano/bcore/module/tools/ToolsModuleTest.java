package com.elvano.bcore.module.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolsModuleTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void startSdk() {
        MelleRelHandler.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        MelleRelHandler.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelleRel.init(activity, (module, func, result) -> {
            if ("tools".equals(module)) { // the platform module answers its own init as well
                results.add(module + "/" + func + "/" + result);
            }
        });
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The "data" of the only result of module/function so far. */
    private JSONObject result(String function) {
        for (String line : results) {
            if (line.startsWith("tools/" + function + "/")) {
                return JsonUtils.parseObject(line.substring(line.indexOf('{')));
            }
        }
        return null;
    }

    @Test
    public void savedDataComesBackAndAppValuesAreRead() {
        assertTrue(MelleRel.invokeBool("tools", "saveData", params("key", "data", "value", "测试保存数据")));
        assertEquals("测试保存数据", MelleRel.invokeString("tools", "getData", params("key", "data")));
        assertNull(MelleRel.invokeString("tools", "getData", params("key", "never_saved")));
        assertEquals("v1.0.0", MelleRel.invokeString("tools", "getMetaData", params("key", "sp_version")));
        assertEquals(1, MelleRel.invokeInt("tools", "getVersionCode", null));
        assertEquals("com.elvano.ss0game.ydsg", MelleRel.invokeString("tools", "getPackageName", null));
    }

    @Test
    public void alertDialogButtonsAnswerYesOrCancel() {
        Map<String, String> alert = params("tools_title", "标题", "tools_content", "弹窗内容", "tools_button", "确认|取消!");
        assertTrue(MelleRel.invokeBool("tools", "alert", alert));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yes", result("alert").getString("data"));
        results.clear();
        MelleRel.invokeBool("tools", "alert", alert);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", result("alert").getString("data"));
        results.clear();
        alert.remove("tools_button");
        assertTrue(MelleRel.invokeBool("tools", "alert", alert));
        assertTrue(results.isEmpty());
    }

    @Test
    public void brightnessStepsStayWithinOne() {
        MelleRel.invoke("tools", "setScreenLight", params("value", "0.2"));
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        MelleRel.invoke("tools", "setScreenLight", params("value", "" + 1.1f));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(MelleRel.invokeBool("tools", "setScreenLight", params("value", "bright")));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void ipInfoArrivesAsTextAndAsObject() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/ipInfo", exchange -> {
            byte[] body = ("{\"status\":1,\"msg\":\"ok\",\"data\":{\"continent\":\"Asia\",\"country\":\"CN\",\"ip\":\""
                    + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/ipInfo";
        ToolsModule.getInstance().attachBaseContext(null, RuntimeEnvironment.getApplication(),
                new JSONObject() {{ put("ip_url", url); }}.toJSONString());
        try {
            MelleRel.invoke("tools", "getClientIPInfo", null);
            MelleRel.invoke("tools", "getClientIPInfoJson", null);
            awaitResults(2);
        } finally {
            server.stop(0);
        }
        JSONObject text = result("getClientIPInfo");
        assertEquals(1, text.getIntValue("code"));
        assertTrue(text.get("data") instanceof String);
        assertEquals("127.0.0.1", JsonUtils.parseObject(text.getString("data")).getJSONObject("data").getString("ip"));
        JSONObject object = result("getClientIPInfoJson");
        assertEquals("CN", object.getJSONObject("data").getJSONObject("data").getString("country"));

        results.clear();
        MelleRel.invoke("tools", "getClientIPInfo", Collections.emptyMap());
        awaitResults(1);
        assertEquals(-2, result("getClientIPInfo").getIntValue("code"));
    }

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }
}
