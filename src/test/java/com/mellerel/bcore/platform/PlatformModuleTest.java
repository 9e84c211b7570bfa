/*
 * End-to-end Robolectric tests of the platform module through the public MelleRel API. startSdk
 * runs the application hooks, points the config at one local SdkServer and calls MelleRel.init
 * with a listener that collects "module/function result" strings. result() takes the first entry
 * for a function and leaves others queued, so callbacks a test does not read (such as init) do no
 * harm. record() swaps a module in the manager cache for one that logs its calls, making advert
 * and risk tracking observable.
 */
package com.mellerel.bcore.platform;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.su.platform.utils.PluginDomain;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.channel.ChannelSdk;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;
import com.mellerel.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlatformModuleTest {
    private SdkServer server;
    private Activity activity;
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startSdk() throws Exception {
        server = SdkServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Application hooks run in the order Android calls them, attachBaseContext before
        // appOnCreate.
        MelleRelHandler.getInstance().attachBaseContext(app);
        MelleRelHandler.getInstance().appOnCreate(app);
        // The config points at the local server before init, so init's requests reach it.
        pointAt(server.getPort());
        // setup() brings the activity to the resumed state before it is handed to init.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelleRel.init(activity, (module, func, result) -> results.add(module + "/" + func + " " + result));
    }

    @After
    public void stop() {
        // billingPaid is static; resetting it keeps the paid case in
        // payGetsOrderIdThenBillingAnswersUnpaid from affecting later tests.
        ChannelSdk.billingPaid = false;
        server.stop();
    }

    private static void pointAt(int port) {
        // Both domains reach the same server, the backup through localhost.
        PlatformConfig.getInstance().init("{\"main_domain\":\"http://127.0.0.1:" + port
                + "\",\"backup_domain\":\"http://localhost:" + port + "\"}");
    }

    /** The first platform result for function, waiting for it. */
    private JSONObject result(String function) throws InterruptedException {
        String prefix = "platform/" + function + " ";
        // Iterating a Collections.synchronizedList needs the list's own lock; removing during the
        // for-each is harmless only because the method returns at once.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            synchronized (results) {
                for (String r : results) {
                    if (r.startsWith(prefix)) {
                        results.remove(r);
                        return JsonUtils.parseObject(r.substring(prefix.length()));
                    }
                }
            }
        }
        // On timeout the message lists everything still queued, to show what arrived instead.
        throw new AssertionError("no " + function + " result in " + results);
    }

    /**
     * Each call is recorded as the function name followed by its params map's toString, for
     * example "reportRisk{account=u1}"; callFunction answers null.
     */
    private List<String> record(String module) {
        List<String> calls = new ArrayList<>();
        BCoreModuleManager.getInstance().getModuleCache().put(module, new BCoreModule() {
            @Override
            public Object callFunction(String function, Map<String, Object> params) {
                calls.add(function + params);
                return null;
            }

            @Override
            public String getModuleName() {
                return module;
            }

            @Override
            public String getModuleVersion() {
                return "1";
            }
        });
        return calls;
    }

    /**
     * A successful login yields a "login" result with code 1, then an otherFunction callback named
     * GuestLogin carrying the same ticket; the user id is read from the Base64 ticket.
     */
    private String login() throws InterruptedException {
        MelleRel.invoke("platform", "login", null);
        JSONObject login = result("login");
        assertEquals(login.toString(), 1, login.getIntValue("code"));
        String ticket = login.getJSONObject("data").getString("osdk_ticket");
        JSONObject guest = result("otherFunction").getJSONObject("data");
        assertEquals("GuestLogin", guest.getString("otherFuncName"));
        assertEquals(ticket, guest.getJSONObject("parameters").getString("osdk_ticket"));
        return JsonUtils.parseObject(EncryptUtils.deBase64fromString(ticket)).getString("osdk_user_id");
    }

    /**
     * The price is passed as a string as given; tests use "6.0", "6" and "six".
     */
    private static Map<String, String> pay(String price) {
        Map<String, String> params = new HashMap<>();
        params.put("price", price);
        params.put("productId", "diamond100");
        params.put("productName", "100 diamonds");
        params.put("payExtra", "rcpay");
        return params;
    }

    @Test
    public void loginGivesTicketAndTrackingThenLogout() throws Exception {
        List<String> advert = record("advert");
        List<String> risk = record("risk");
        String user = login();
        assertEquals(user, PlatformData.getInstance().getGameData().getOsdkUserId());
        // The first advert call must be a track call with event_id=ad_login.
        assertTrue(advert.toString(), advert.get(0).startsWith("track") && advert.get(0).contains("event_id=ad_login"));
        assertEquals(Collections.singletonList("reportRisk{account=" + user + "}"), risk);

        MelleRel.invoke("platform", "logout", null);
        assertEquals(1, result("logout").getIntValue("code"));
        // Logout clears the osdk user id, after which accountInfo answers -1.
        assertNull(PlatformData.getInstance().getGameData().getOsdkUserId());
        MelleRel.invoke("platform", "accountInfo", null);
        assertEquals(-1, result("accountInfo").getIntValue("code"));

        // Opening and closing a ServerSocket yields a port with no listener, so the following
        // requests cannot connect and report ERROR_HTTP.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        pointAt(closed);
        MelleRel.invoke("platform", "login", null);
        assertEquals(ErrorCode.ERROR_HTTP, result("login").getIntValue("code"));
        assertNull(PlatformData.getInstance().getGameData().getOsdkUserId());
        MelleRel.invoke("platform", "pay", pay("6.0"));
        assertEquals(ErrorCode.ERROR_HTTP, result("pay").getIntValue("code"));
        // The failed login and pay added no tracking calls beyond the first login's.
        assertEquals(1, advert.size());
        assertEquals(1, risk.size());
    }

    @Test
    public void payGetsOrderIdThenBillingAnswersUnpaid() throws Exception {
        login();
        MelleRel.invoke("platform", "pay", pay("6.0"));
        // payOrderId arrives first; with billing unpaid the pay result is PAY_FAILED and its
        // message contains that order id.
        String orderId = result("payOrderId").getString("data");
        assertFalse(orderId.isEmpty());
        JSONObject pay = result("pay");
        assertEquals(ErrorCode.PAY_FAILED, pay.getIntValue("code"));
        assertTrue(pay.getString("msg"), pay.getString("msg").contains(orderId));

        // With billing marked paid, the price "6" gets both an order and a successful pay.
        ChannelSdk.billingPaid = true;
        MelleRel.invoke("platform", "pay", pay("6"));
        assertEquals(1, result("payOrderId").getIntValue("code"));
        assertEquals(1, result("pay").getIntValue("code"));

        // A non-numeric price fails with PAY_FAILED; the final noneMatch check shows it asked for
        // no order either.
        MelleRel.invoke("platform", "pay", pay("six"));
        assertEquals(ErrorCode.PAY_FAILED, result("pay").getIntValue("code"));

        // a user under 8 is forbidden by the pay check: no order is asked for
        PluginDomain.loginVerify("child", new org.json.JSONObject("{\"user_id\":\"child\",\"age\":7}"));
        // Consumes the child's login result so it cannot be mistaken for a later one.
        result("login");
        MelleRel.invoke("platform", "pay", pay("6.0"));
        assertEquals(-1, result("pay").getIntValue("code"));
        // The check covers every result still queued, not only those after the child's pay.
        assertTrue(results.toString(), results.stream().noneMatch(r -> r.startsWith("platform/payOrderId")));
    }

    @Test
    public void initShowsLogoFromAssetsAndMissingImageOnlyLogs() throws Exception {
        // The init result was queued by startSdk's MelleRel.init; the logo is shown as a toast
        // whose view is an ImageView with a background loaded from assets.
        assertEquals(1, result("init").getIntValue("code"));
        ImageView logo = (ImageView) ShadowToast.getLatestToast().getView();
        assertNotNull(logo.getBackground());

        MelleRel.openLog(true);
        ShadowLog.clear();
        // The toast count before the call lets the test show that a missing image adds no toast;
        // the message is only expected while logging is switched on.
        int shown = ShadowToast.shownToastCount();
        PlatformUtils.showLogo(activity, "missing.png", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("showLogo: the splash screen image does not exist")));
        MelleRel.openLog(false);
    }

    @Test
    public void otherFunctionsReachTheChannel() throws Exception {
        // hasLogout answers true, and an unknown function returns null instead of failing.
        assertTrue(MelleRel.invokeBool("platform", "hasLogout", null));
        assertNull(MelleRel.invoke("platform", "noSuchFunction", null));
        login();

        MelleRel.invoke("platform", "openUserCenter", null);
        shadowOf(getMainLooper()).idle();
        // The user center opens an alert dialog titled "user center".
        assertEquals("user center", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        MelleRel.invoke("platform", "getAccountRiskInfo", null);
        // login_count is 1 because this test's fresh server has seen one login.
        assertEquals(1, result("getAccountRiskInfo").getJSONObject("data").getIntValue("login_count"));
        Map<String, String> role = new HashMap<>();
        role.put("role_id", "12345");
        role.put("level", "3");
        // enterGame maps role_id and level to the roleId and roleLevel that GameData shows after
        // convert().
        MelleRel.invoke("platform", "enterGame", role);
        GameData gameData = PlatformData.getInstance().getGameData().convert();
        assertEquals("12345", gameData.getRoleId());
        assertEquals("3", gameData.getRoleLevel());
        MelleRel.invoke("platform", "exit", null);
        assertEquals(1, result("exit").getIntValue("code"));
    }
}
