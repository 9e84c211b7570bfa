/*
 * Robolectric tests of the Java userdata bridges that Lua scripts call. The ud helper builds a
 * bridge directly through its (long, LuaValue[]) constructor, on a fresh Globals whose Java
 * userdata is a LuaViewManager with the given context and baseFilePath. This lets each test choose
 * exactly which context a bridge sees. fn makes Lua functions that record into calls their name,
 * their arguments and whether they ran off the main looper, and most tests end by comparing calls.
 */
package com.elvano.lua.framework.yzv6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.lua.framework.LuaSDK;
import com.elvano.lua.framework.LuaSDKTest;
import com.sun.net.httpserver.HttpServer;
import com.talvetra.mls.*;
import com.talvetra.mls.activity.LuaViewActivity;
import com.talvetra.mls.fun.lt.*;
import com.talvetra.mls.fun.ud.Timer_udwrapper;
import com.talvetra.mls.fun.ud.view.*;
import com.talvetra.mls.fun.weight.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private static <T> T ud(Class<T> type, Context context, String baseFilePath) throws Exception {
        Globals g = new Globals();
        // The bridges read their context and base path from this manager, which is attached to the
        // Globals as Java userdata.
        LuaViewManager manager = new LuaViewManager(context);
        manager.baseFilePath = baseFilePath;
        g.setJavaUserdata(manager);
        // The constructor is not public, so it is made accessible before newInstance is called.
        Constructor<T> c = type.getDeclaredConstructor(long.class, LuaValue[].class);
        c.setAccessible(true);
        return c.newInstance(g.getL_State(), new LuaValue[0]);
    }

    private LuaFunction fn(String name) {
        return new LuaFunction() {
            @Override
            public LuaValue[] invoke(LuaValue[] args) {
                // The suffix appears only for calls off the main looper, so an expected list
                // without it shows that every callback ran on the main thread.
                calls.add(name + Arrays.toString(args) + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
                return null;
            }
        };
    }

    private static LuaValue[] a(LuaValue... values) {
        return values;
    }

    private static LuaValue s(String s) {
        return LuaString.valueOf(s);
    }

    @Test
    public void configComesOnceAndConstantsKeepValues() throws Exception {
        LuaTable table = new LuaTable().set("k", s("v"));
        InitHolder.setConfigCallback((context, g) -> {
            calls.add("asked");
            // The table is returned only when the bridge's context is the application itself.
            return context == app ? table : null;
        });
        InitHolder_udwrapper init = ud(InitHolder_udwrapper.class, app, null);
        assertSame(table, init.config(a())[0]);
        assertSame(table, init.config(a())[0]);
        // The second config call returns the same table without asking again: the callback ran
        // once.
        assertEquals(1, calls.size());

        YzConstantHolder_udwrapper constants = ud(YzConstantHolder_udwrapper.class, app, null);
        constants.save(a(s("k"), s("v")));
        assertEquals("v", constants.get(a(s("k"), s("d")))[0].toJavaString());
        assertEquals("d", constants.get(a(s("none"), s("d")))[0].toJavaString());
        // Without a default, a missing key returns nil.
        assertTrue(constants.get(a(s("none")))[0].isNil());
        // nil / non-string arguments arrive as null
        constants.save(a(LuaValue.NIL, LuaNumber.valueOf(1)));
        // The result is nil even though a default "d" is given.
        assertTrue(constants.get(a(LuaValue.True(), s("d")))[0].isNil());
    }

    @Test
    public void runOpensARelativeScriptWithItsExtras() throws Exception {
        // The framework has to be started before run can open a page.
        LuaSDKTest.startLua(app, () -> LuaSDK.getInstance().init(app, "94", "d1", () -> { }));
        File dir = app.getFilesDir();
        Files.write(new File(dir, "page.lua").toPath(), "print(1)".getBytes());
        YzMainProcess_udwrapper main = ud(YzMainProcess_udwrapper.class, app, dir.getPath());
        // The relative name "page" is resolved against baseFilePath with .lua appended, and the
        // table becomes the page's extras.
        main.run(a(s("page"), new LuaTable().set("from", s("lua"))));
        List<InitData> started = MLSInstance.getStarted();
        InitData page = started.get(started.size() - 1);
        assertEquals(new File(dir, "page.lua").getAbsolutePath(), page.url);
        assertEquals("lua", page.extras.get("from"));
        main.run(a(s("missing")));
        main.run(a(LuaValue.NIL));
        // Neither a missing script nor a nil name starts a page, so the count stays the same.
        assertEquals(started.size(), MLSInstance.getStarted().size());
        assertFalse(MLSEngine.isLibInit("mlnbc")); // so NativeBroadcastChannel.register did nothing
    }

    @Test
    public void thirdLoginAndTapTapFormNeedAnActivity() throws Exception {
        LuaViewActivity page = Robolectric.buildActivity(LuaViewActivity.class).setup().get();
        // The listener reports twice. Code 0 reaches Lua as true and code 2 as false, each with
        // its message.
        YzThirdLoginHolder.setThirdLoginCallback(new YzThirdLoginHolder.onThirdLoginListener() {
            @Override
            public void qqLogin(String appId, Activity activity, YzThirdLoginHolder.onThirdLoginCallback callback) {
                calls.add("qq " + appId);
                callback.onResult(0, "ok");
                callback.onResult(2, "cancel");
            }

            @Override
            public void wxLogin(YzThirdLoginHolder.onThirdLoginCallback callback) {
            }
        });
        YzThirdLoginHolder_udwrapper login = ud(YzThirdLoginHolder_udwrapper.class, page, null);
        login.qqLogin(a(s("app1"), fn("cb")));
        // With the application as context instead of an Activity, the listener is never called, so
        // "qq app2" never appears.
        ud(YzThirdLoginHolder_udwrapper.class, app, null).qqLogin(a(s("app2"), fn("cb")));
        YzTaptapHolder.setTapFormListener(activity -> calls.add("form " + (activity == page)));
        ud(YzTaptapHolder_udwrapper.class, page, null).openForm(a());
        // As with login, the form opens only for an Activity context. The listener receives that
        // same page, so it records "form true".
        ud(YzTaptapHolder_udwrapper.class, app, null).openForm(a());
        assertEquals(Arrays.asList("qq app1", "cb[true, ok]", "cb[false, cancel]", "form true"), calls);
    }

    @Test
    public void timerCallsItsFunctionRepeatCountTimesOrUntilStopped() throws Exception {
        Timer_udwrapper timer = ud(Timer_udwrapper.class, app, null);
        // The interval is given in seconds, here 0.5.
        timer.interval(a(LuaNumber.valueOf(0.5)));
        timer.repeatCount(a(LuaNumber.valueOf(3)));
        timer.start(a(fn("tick")));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Five seconds would allow ten ticks, but the repeat count caps them at 3. The getters
        // then return the values that were set.
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(3, calls.size());
        assertEquals(3, timer.repeatCount(a())[0].toInt());
        assertEquals(0.5, timer.interval(a())[0].toDouble(), 1e-6);
        // A repeat count of 0 keeps repeating until stop. Within 2100 ms, ticks fall at 500, 1000,
        // 1500 and 2000 ms, so 4 more are added for a total of 7, and none come after stop.
        timer.repeatCount(a(LuaNumber.valueOf(0)));
        timer.start(a(fn("tick")));
        looper.idleFor(Duration.ofMillis(2100));
        timer.stop(a());
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(7, calls.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageUtilSavesAServedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1×1 PNG made with native graphics mode, so the download returns real image bytes.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> {
            // Sending the exact length lets the client read the whole body.
            ex.sendResponseHeaders(200, png.size());
            png.writeTo(ex.getResponseBody());
            ex.close();
        });
        server.start();
        try {
            MLSEngine.init(app, false);
            // External storage is marked as mounted so the save can go ahead.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            ud(SImageUtil_udwrapper.class, app, null).saveImageToGallery(a(s(url), fn("saved")));
            // Polls for up to 5 s until the media scanner broadcast for the saved file appears.
            for (int i = 0; i < 500 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
            // without a page context the gallery insert fails: only 0 is told, on the main thread
            ud(SImageUtil_udwrapper.class, null, null).saveImageToGallery(a(s(url), fn("unsaved")));
            // The loop runs at least 50 rounds (0.5 s) even after both callbacks have come, so a
            // late extra callback would still be caught. It stops after at most 500 rounds.
            for (int i = 0; i < 50 || i < 500 && calls.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Arrays.asList("saved[1]", "unsaved[0]"), calls);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void videoChromeClientSwitchesToTheVideoLayoutAndBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        FrameLayout video = new FrameLayout(activity);
        XWebView web = new XWebView(activity);
        // The arguments are the page view, the video container, the web view and the fullscreen
        // callback. The bridge installs an XWebChromeClient on the web view.
        ud(SVideoWebChromeClient_udwrapper.class, activity, null).setWebView(a(new UDView(null, page),
                new UDViewGroup(null, video), new UDWebView(null, web), fn("fullscreen")));
        XWebChromeClient client = (XWebChromeClient) web.getWebChromeClient();
        View player = new View(activity);
        // Showing the custom view moves the player into the video container, hides the page and
        // reports fullscreen true. Hiding it calls the custom-view callback, then reports
        // fullscreen false.
        client.onShowCustomView(player, () -> calls.add("hidden"));
        assertSame(video, player.getParent());
        assertEquals(View.INVISIBLE, page.getVisibility());
        client.onHideCustomView();
        assertEquals(Arrays.asList("fullscreen[true]", "hidden", "fullscreen[false]"), calls);
    }
}
