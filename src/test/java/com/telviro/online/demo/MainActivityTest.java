/*
 * Drives MainActivity under Robolectric the way a player would: controls are clicked by their
 * visible text through Screen, and assertions run on the joined texts that Screen.texts() returns.
 * Before each test, launch starts a local SdkServer and points the platform's main and backup
 * domains and the ticket verify URL at it. It also resets the static and singleton state that
 * earlier tests change (chosen domain, player values, picked server), then builds and settles the
 * activity. Each test walks a path such as login, enter game and create role. It reads the result
 * from the screen, from the GameData the platform holds, or from the modules' recorded events;
 * stop shuts the server down.
 */
package com.telviro.online.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.elvano.bcore.module.config.ConfigHandler;
import com.telviro.online.demo.internal.layout.LoginUI;
import com.elvano.su.platform.utils.PluginDomain;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.server.SdkServer;

import com.elvano.bcore.module.advert.AdvertModule;
import com.elvano.bcore.module.ba.BaModule;
import com.elvano.bcore.module.stats.StatsModule;
import com.talvetra.mls.activity.LuaViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

/** The jobs J1-J8 from the launcher, clicking what a player clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * A fresh server for each test: launch starts it and stop shuts it, so no test reuses
     * another's server.
     */
    private SdkServer server;
    private ActivityController<MainActivity> app;
    /**
     * Two URLs for one server that differ only in host, so both domains answer while the domain
     * list shows two distinct texts to click.
     */
    private String main, backup;

    @Before
    public void launch() throws Exception {
        // Started with 0 and then asked for its port, so the URLs below follow whatever port it
        // got.
        server = SdkServer.start(0);
        main = "http://127.0.0.1:" + server.getPort();
        backup = "http://localhost:" + server.getPort();
        PlatformConfig.getInstance().init("{\"main_domain\":\"" + main + "\",\"backup_domain\":\"" + backup + "\"}");
        ConfigHandler.getInstance().init("{\"verify_url\":\"" + main + "/gameSimulate/verifyTicket\"}");
        // PluginDomain keeps its choice in static state, and
        // changeDomainSendsLaterRequestsToTheBackup leaves the second domain chosen, so each test
        // starts from the first domain again.
        PluginDomain.changeDomain(PluginDomain.DOMAIN_FIRST);
        // Cleared by reflection, so a renamed field in GameParamsHandler fails here with
        // NoSuchFieldException rather than at compile time.
        for (String field : new String[]{"mAccessToken", "mRoleId", "mOrderId"}) { // the player's values from other tests
            Field f = GameParamsHandler.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(GameParamsHandler.getInstance(), null);
        }
        // serverId is static (it is set on null) and outlives the activity;
        // enterGameNeedsLoginThenPickedServerAndNewRole leaves another server picked, yet looks
        // for a button reading 001 first.
        Field server = LoginUI.class.getDeclaredField("serverId");
        server.setAccessible(true);
        server.set(null, "001");
        // setup() takes the activity through create, start and resume; settle then lets the login
        // screen finish appearing.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        Screen.settle();
    }

    @After
    public void stop() {
        // Only the server is stopped; the activity controller is left as the test ended.
        server.stop();
    }

    /** Clicks each text in turn, waiting for the app after each; the screen's texts then. */
    private static String go(String... texts) throws InterruptedException {
        // With no texts, go only waits for the screen to settle and then reads it.
        for (String text : texts) {
            Screen.click(text);
            Screen.settle();
        }
        return Screen.texts();
    }

    private static GameData gameData() {
        return PlatformData.getInstance().getGameData().convert();
    }

    @Test
    public void startShowsLoginScreenAndBackExits() throws Exception {
        String screen = Screen.texts();
        // The bars come from Screen joining labels with " | ", so Login must be a whole label, not
        // part of a longer one.
        assertTrue(screen, screen.contains("account：无") && screen.contains("| Login |") && screen.contains("EnterGame"));
        app.get().onBackPressed();
        Screen.settle();
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void loginShowsAccountThenLogout() throws Exception {
        String screen = go("Login");
        // Screen.texts() ends each window's line with a newline, so the whole user id must close
        // that window's text; a longer value that merely starts with the id does not match.
        assertTrue(screen, screen.contains("account：" + GameParamsHandler.getInstance().getmUserId() + "\n"));
        assertTrue(screen, screen.contains("| logout |"));
        screen = go("logout");
        assertTrue(screen, screen.contains("account：无") && screen.contains("| Login |"));
        assertFalse(GameParamsHandler.getInstance().isLogin());
    }

    @Test
    public void enterGameNeedsLoginThenPickedServerAndNewRole() throws Exception {
        // Before any login, EnterGame gives this message.
        assertTrue(go("EnterGame").contains("please login first"));
        View serverButton = Screen.textView("001");
        serverButton.performClick(); // a double tap shows the server list twice
        serverButton.performClick();
        assertTrue(go().contains("---All Server---"));
        // Picking the server from the list closes the list, as the next line checks, before
        // logging in.
        String screen = go("2768420001", "2768420001", "Login");
        assertTrue(screen, screen.contains("| 2768420001 |") && !screen.contains("---All Server---"));
        assertTrue(go("logout").contains("| 2768420001 |")); // a new login screen shows the kept server
        go("Login");
        // A fresh login has no role on this server, so EnterGame leads to role creation.
        assertTrue(go("EnterGame").contains("create role"));
        screen = go("create role");
        assertTrue(screen, screen.contains("[pay]") && screen.contains("平台模块") && screen.contains("热更新模块"));
        // The server picked on the login screen is the one the platform's game data carries once
        // the role exists.
        assertEquals("2768420001", gameData().getServerId());
        assertEquals("12345", gameData().getRoleId());
    }

    @Test
    public void payShowsTheOrderIdOfTileAndDefinedAmount() throws Exception {
        go("Login", "EnterGame", "create role");
        // Opening and closing the pay panel twice must leave no product list on screen.
        assertFalse(go("pay", "pay", "close", "close").contains("Product1"));
        go("pay", "Product2");
        // The id of the Product2 order is kept to compare with the custom-amount order below.
        String first = GameParamsHandler.getInstance().getOrderId();
        assertTrue(Screen.texts().contains("| " + first + " | check orderId"));
        // Product6 opens a form with amount and product id fields, filled by their hints.
        go("pay", "Product6");
        Screen.type("please enter the amount", "8");
        Screen.type("please enter the productID", "diamond100");
        String second = go("Pay");
        // A second payment replaces the order id that the screen shows.
        assertNotEquals(first, GameParamsHandler.getInstance().getOrderId());
        assertTrue(second, second.contains("| " + GameParamsHandler.getInstance().getOrderId() + " | check orderId"));
    }

    @Test
    public void gameScreenControls() throws Exception {
        go("Login", "EnterGame", "create role");
        // [logout] is how Screen names the logout icon button, which this settings click must not
        // show.
        assertFalse(go("set").contains("[logout]"));
        String screen = go("set", "forum");
        assertTrue(screen, screen.contains("forum | account: "));
        // OK closes what forum showed, before the server list is opened and another server is
        // picked.
        go("OK", "server", "2770420002");
        assertEquals("2770420002", gameData().getServerId());
        // The typed account id is checked in the game data once the convert button is pressed.
        Screen.type("输入accountID", "acc9");
        go("转换输入信息");
        assertEquals("acc9", gameData().getAccountId());
        // No order was placed in this test, so the order check reports none.
        assertTrue(go("check orderId", "check orderId").contains("orderId | no order yet"));
        assertTrue(Screen.textView("no order yet").getTextSize() > 0);
        // The order id is set directly rather than by paying, and the check after confirming must
        // no longer report none.
        GameParamsHandler.getInstance().setOrderId("order-3");
        assertFalse(go("确认", "确认").contains("no order yet"));
        go("copy orderId");
        // copy orderId puts the current order id on the system clipboard, read back here.
        ClipboardManager clipboard = (ClipboardManager) app.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order-3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Logging out needs the confirmation before the login screen returns.
        screen = go("logout", "确认");
        assertTrue(screen, screen.contains("| Login |"));
    }

    @Test
    public void changeDomainSendsLaterRequestsToTheBackup() throws Exception {
        // Opening the domain list in the first activity and choosing main keeps the first domain.
        go("当前：main，点击切换", main);
        app.pause().stop().destroy(); // a new activity shows the list in its own window
        app = Robolectric.buildActivity(MainActivity.class).setup();
        Screen.settle();
        go("当前：main，点击切换");
        List<View> windows = Screen.windows();
        // The top window, last in the list, must carry the new activity's window token, so the
        // list belongs to the live activity, not the destroyed one.
        assertEquals(app.get().getWindow().getAttributes().token,
                ((WindowManager.LayoutParams) windows.get(windows.size() - 1).getLayoutParams()).token);
        assertTrue(go(backup).contains("当前：backup，点击切换"));
        // Choosing backup moves PluginDomain to its second domain, which the steps below rely on.
        assertEquals(PluginDomain.DOMAIN_SECOND, PluginDomain.getDomainType());
        SdkServer other = SdkServer.start(0); // the backup now; only tickets it issued pass its verify
        try {
            String host = "http://localhost:" + other.getPort();
            // Only backup_domain is replaced here; main_domain still points at the first server,
            // so reaching role creation shows that login went through the backup.
            PlatformConfig.getInstance().init("{\"backup_domain\":\"" + host + "\"}");
            ConfigHandler.getInstance().init("{\"verify_url\":\"" + host + "/gameSimulate/verifyTicket\"}");
            String screen = go("Login", "EnterGame");
            assertTrue(screen, screen.contains("create role"));
        } finally {
            // In finally so a failed assertion still stops the second server.
            other.stop();
        }
    }

    /** Opens the panel, clicks the button, and gives the screen's texts then; back to the panel list after. */
    private static String panel(String title, String button) throws InterruptedException {
        String screen = go(title, button);
        // Leaving the panel each time puts the panel list back, so the next title can be clicked.
        go("back");
        return screen;
    }

    @Test
    public void modulePanelsReachTheirModules() throws Exception {
        go("Login", "EnterGame", "create role");
        // Each button's result is read from the screen while its panel is still open.
        assertTrue(panel("平台模块", "风控查询").contains("funcName：getAccountRiskInfo"));
        go("平台模块");
        Screen.type("输入商品id", "diamond500");
        String products = go("getProductsInfo");
        // Only the typed product id is queried, so the other product must not appear.
        assertTrue(products, products.contains("diamond500") && !products.contains("diamond100"));
        go("折扣支付原价6", "back");
        // The discount payment is checked through the log, which must carry original_price
        // together with payOrderId.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("funcName：payOrderId")
                && log.msg.contains("original_price")));
        assertTrue(panel("配置模块", "获取yzgameid").contains("yzgameid: 94"));
        assertTrue(panel("游族模块", "获取opid").contains("opid: 1001"));
        assertTrue(panel("工具模块", "获取metadata").contains("sp_version=v1.0.0"));
        assertTrue(panel("XSDK模块", "获取区服列表").contains("funcName：queryServers"));
        assertTrue(panel("推送模块", "注册推送").contains("funcName：registerPush"));
        assertTrue(panel("风控模块", "riskCheck").contains("funcName：riskCheck"));
        assertTrue(panel("热更新模块", "模拟调用").contains("模拟调用成功"));
        // The module singletons keep events from earlier tests, so counts are taken before the
        // clicks and compared after.
        int advert = AdvertModule.getInstance().sent.size();
        int ba = BaModule.getInstance().sent.size();
        panel("广告模块", "打开事件");
        List<String> tracked = AdvertModule.getInstance().sent;
        // The newest advert event carries this order id.
        assertTrue(tracked.get(tracked.size() - 1).contains("orderId=88888888"));
        panel("BA模块", "角色登入事件");
        // Across the two panels, the advert and ba modules each get exactly one more event.
        assertEquals(advert + 1, AdvertModule.getInstance().sent.size());
        assertEquals(ba + 1, BaModule.getInstance().sent.size());
        assertTrue(panel("免流量模块", "校验领取特权接口").contains("funcName：TMCheckPrivilege"));
        panel("H5模块", "打开h5");
        // The H5 dialog is dismissed because Screen searches the top window first and would
        // otherwise look inside it for the next panel.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        panel("社区模块", "打开社区");
        // The community button starts LuaViewActivity, read from Robolectric's record of started
        // activities.
        assertEquals(LuaViewActivity.class.getName(),
                shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
        int stats = StatsModule.getInstance().sent.size();
        panel("统计模块", "统计上报");
        assertEquals(stats + 1, StatsModule.getInstance().sent.size());
        // After stats is disabled in the help centre, another report must not reach StatsModule.
        panel("帮助中心", "禁用模块：统计");
        panel("统计模块", "统计上报");
        assertEquals(stats + 1, StatsModule.getInstance().sent.size());
    }
}
