/*
 * Integration tests for account, order, pay-check and info calls made against two local SdkServer
 * instances acting as the main and backup domains. PluginDomain, PluginTools and DomainComImpl
 * answer in two ways: through the global CallBackListenerManager listener, whose results collect
 * in results, or through per-call callbacks captured in AtomicReferences. Both waits pump the
 * Robolectric main looper, so callbacks posted to it from the background requests run. The chosen
 * domain is static, so setUp and tearDown both reset it to the first one; a test that switches to
 * the backup therefore does not leak into the next.
 */
package com.elvano.su.platform.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.EncryptUtils;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.server.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PluginDomainTest {
    private SdkServer main;
    private SdkServer backup;
    /**
     * Listener results in arrival order, as "module/function result"; result() consumes them from
     * the front, so tests must read them in the order they are produced.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, read back with getPort.
        main = SdkServer.start(0);
        backup = SdkServer.start(0);
        pointAt("http://127.0.0.1:" + main.getPort(), "http://localhost:" + backup.getPort());
        BCoreModuleManager.getInstance().resetActivity(Robolectric.buildActivity(Activity.class).create().get());
        CallBackListenerManager.getInstance().setListener((module, function, result) ->
                results.add(module + "/" + function + " " + result));
        // Starts each test on the first domain whatever an earlier test left behind.
        PluginDomain.changeDomain(PluginDomain.DOMAIN_FIRST);
    }

    @After
    public void tearDown() {
        PluginDomain.changeDomain(PluginDomain.DOMAIN_FIRST);
        main.stop();
        backup.stop();
    }

    /**
     * Replaces the whole platform config, including the four endpoint paths the calls use; a later
     * call retargets the domains, as the empty-server part of refusalsReachTheirCallbacks does.
     */
    private static void pointAt(String mainDomain, String backupDomain) {
        PlatformConfig.getInstance().init("{\"main_domain\":\"" + mainDomain + "\",\"backup_domain\":\""
                + backupDomain + "\",\"login_verify_path\":\"/sdk/loginVerify\",\"order_id_path\":\"/sdk/getOrderId\","
                + "\"pay_check_path\":\"/sdk/checkPayFcm\",\"other_info_path\":\"/sdk/getOtherInfo\"}");
    }

    /** Runs the main looper until the background request has answered. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper each round so posted callbacks run;
        // the loop stops as soon as a value is set, and on timeout assertNotNull fails with "no
        // answer".
        for (long end = System.currentTimeMillis() + 20000; ref.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** The next platform result, which must be for function. */
    private JSONObject result(String function) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + function + " result", !results.isEmpty());
        // Takes the oldest result and requires its prefix to be "platform/<function> ", so an
        // unexpected callback fails here; for "platform/login {"code":1}" the text after the first
        // space, {"code":1}, is parsed.
        String next = results.remove(0);
        assertTrue(next, next.startsWith("platform/" + function + " "));
        return JsonUtils.parseObject(next.substring(next.indexOf(' ') + 1));
    }

    private JSONObject login(String uid, String loginJson) throws Exception {
        PluginDomain.loginVerify(uid, new org.json.JSONObject(loginJson));
        return result("login");
    }

    /**
     * The accountId becomes the paying account; serverId and roleId are fixed.
     */
    private static GameData gameData(String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("serverId", "1");
        map.put("roleId", "r1");
        return new GameData(map);
    }

    /**
     * The one-element array carries the callback's message out of the lambda, which cannot assign
     * a local; the returned int is the status code.
     */
    private static int checkPay(String userId, String[] msg) throws InterruptedException {
        AtomicReference<Integer> status = new AtomicReference<>();
        DomainComImpl.checkPayFcm(Robolectric.buildActivity(Activity.class).get(), userId, (code, m) -> {
            msg[0] = m;
            status.set(code);
        });
        return await(status);
    }

    /**
     * tools picks PluginTools instead of PluginDomain; the answer is "code text", so a success
     * reads "1 {...}" and callers drop the first two characters to parse the JSON.
     */
    private static String otherInfo(boolean tools, String userId) throws InterruptedException {
        AtomicReference<String> info = new AtomicReference<>();
        Map<String, String> params = Collections.singletonMap("user_id", userId);
        if (tools) {
            PluginTools.getOtherInfo(params, (code, text) -> info.set(code + " " + text));
        } else {
            PluginDomain.getOtherInfo(params, (code, text) -> info.set(code + " " + text));
        }
        return await(info);
    }

    @Test
    public void loginOrderIdAccountAndPayCheck() throws Exception {
        JSONObject login = login("u1", "{\"user_id\":\"u1\",\"time\":1}");
        assertEquals(1, login.getIntValue("code"));
        String osdkUserId = login.getJSONObject("data").getString("osdk_user_id");
        String ticket = login.getJSONObject("data").getString("osdk_ticket");
        // The ticket is Base64 text of JSON that must carry the same osdk_user_id as the plain
        // field.
        assertEquals(osdkUserId, JsonUtils.parseObject(EncryptUtils.deBase64fromString(ticket)).getString("osdk_user_id"));

        AtomicReference<String> success = new AtomicReference<>();
        // The success callback is expected to receive the product id "gold60" first and then the
        // order id sent in the payOrderId result.
        PluginDomain.getOrderId("official", 600, 0, "gold60", "60 gold", "extra", gameData(osdkUserId),
                (realOrderId, orderId) -> success.set(realOrderId + " " + orderId));
        JSONObject order = result("payOrderId");
        assertEquals(1, order.getIntValue("code"));
        assertEquals("gold60 " + order.getString("data"), await(success));

        // A second login for the same user through PluginTools; that makes login_count 2, while
        // order_count stays 1 from the single order above.
        PluginTools.loginVerify("u1", new org.json.JSONObject("{\"user_id\":\"u1\"}"));
        assertEquals(osdkUserId, result("login").getJSONObject("data").getString("osdk_user_id"));
        JSONObject account = JsonUtils.parseObject(otherInfo(true, osdkUserId).substring(2));
        assertEquals("u1", account.getString("user_id"));
        assertEquals(2, account.getIntValue("login_count"));
        assertEquals(1, account.getIntValue("order_count"));

        String[] msg = new String[1];
        // Status 1 permits payment, and msg receives the server's text for it.
        assertEquals(1, checkPay(osdkUserId, msg));
        assertEquals("允许支付", msg[0]);
    }

    @Test
    public void refusalsReachTheirCallbacks() throws Exception {
        // A login JSON without user_id is expected to produce -10106.
        PluginDomain.loginVerify("u2", new org.json.JSONObject());
        assertEquals(-10106, result("login").getIntValue("code"));
        // A user_id that does not match the uid gives code 0 with "login verify failed" in the
        // message.
        JSONObject failed = login("u2", "{\"user_id\":\"someone else\"}");
        assertEquals(0, failed.getIntValue("code"));
        assertTrue(failed.getString("msg"), failed.getString("msg").contains("login verify failed"));

        // Account "99999" is refused: the refusal arrives as a "pay" result rather than
        // "payOrderId", and the isEmpty check below shows the success callback never added
        // "onSuccess".
        PluginDomain.getOrderId("official", 600, 0, "gold60", "60 gold", "", gameData("99999"), (r, o) -> results.add("onSuccess"));
        JSONObject refused = result("pay");
        assertEquals(0, refused.getIntValue("code"));
        assertTrue(refused.getString("msg").contains("order refused"));
        assertTrue(results.isEmpty());

        // A bare server that answers "{}" on every path serves as both domains, so each
        // getOtherInfo variant gets an empty object and reports -10205 through its own callback,
        // adding no listener result.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // Length 2 matches the two bytes of "{}".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        empty.start();
        try {
            pointAt("http://127.0.0.1:" + empty.getAddress().getPort(), "http://localhost:" + empty.getAddress().getPort());
            assertEquals("-10205 other info json is empty", otherInfo(true, "1"));
            assertEquals("-10205 other info json is empty", otherInfo(false, "1"));
            assertTrue(results.isEmpty());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void backupDomainTakesTheRequestsAfterChangeDomain() throws Exception {
        // After the switch, the login goes to the backup server, so the account exists only there.
        PluginDomain.changeDomain(PluginDomain.DOMAIN_SECOND);
        String osdkUserId = login("u4", "{\"user_id\":\"u4\"}").getJSONObject("data").getString("osdk_user_id");
        assertTrue(otherInfo(false, osdkUserId).startsWith("1 {"));
        // PluginTools does not switch domains: the main domain's server has no such account
        assertTrue(otherInfo(true, osdkUserId).startsWith("0 unknown user"));
    }
}
