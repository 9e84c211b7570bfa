/*
 * Tests of LuaSDK start-up and plugin extraction under files/yz_lua_sdk. startLua, also used by
 * other test classes, first waits for any start already under way. It then clears the LuaSDK and
 * PluginManager singletons by reflection, runs the given start, and polls until exactly one more
 * run of the hotfix script HF.lua has been recorded. The test checks the files after a first
 * start, that a second start with unchanged versions extracts nothing, and that a lower recorded
 * version causes extraction again.
 */
package com.elvano.lua.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.mellerel.openapi.MelleRelHandler;
import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuaSDKTest {

    private static List<InitData> hotfixRuns(Context context) {
        String hf = context.getFilesDir() + "/yz_lua_sdk/Module/100000/1.0.0/HF.lua";
        List<InitData> runs = MLSInstance.getStarted();
        // Only runs of the hotfix script are kept, so pages started by other code do not change
        // the count.
        runs.removeIf(d -> !d.url.equals(hf));
        return runs;
    }

    /** Starts the Lua framework as a new process would (fresh singletons) and waits for its hotfix page. */
    public static InitData startLua(Context context, Runnable start) throws Exception {
        // a start still under way (the test application's own) posts its hotfix first
        Field current = LuaSDK.class.getDeclaredField("instance");
        current.setAccessible(true);
        // Waits at most 500 × 10 ms = 5 s for an existing instance to finish init. The loop ends
        // at once if there is no instance.
        for (int i = 0; i < 500 && current.get(null) != null && !((LuaSDK) current.get(null)).isInit(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
        // The short sleep and the idle let the earlier start post and run its own hotfix page
        // before the baseline is taken, so that page is not counted as this start's.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> c : new Class<?>[]{LuaSDK.class, PluginManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The static instance fields are set to null, so the next getInstance call builds
            // fresh singletons.
            f.set(null, null);
        }
        int before = hotfixRuns(context).size();
        start.run();
        // Polls for up to 5 s, idling the main looper each round so work posted by the start can
        // run.
        for (int i = 0; i < 500 && hotfixRuns(context).size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<InitData> runs = hotfixRuns(context);
        // Exactly one new hotfix run is expected, and that run is returned.
        assertEquals(before + 1, runs.size());
        return runs.get(before);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void appCreateExtractsPluginsOnceAndNewerVersionsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "yz_lua_sdk");
        File hf = new File(root, "Module/100000/1.0.0/HF.lua");
        InitData hotfix = startLua(app, () -> {
            MelleRelHandler.getInstance().attachBaseContext(app);
            MelleRelHandler.getInstance().appOnCreate(app);
        });
        assertEquals("94", hotfix.extras.get("game_id"));
        assertTrue(read(hf).contains("hotfix"));
        assertTrue(new File(root, "Module/100001/1.0.0/luaSoicalMain.lua").isFile());
        assertFalse(new File(root, "100000.zip").exists());
        assertFalse(new File(root, "luaCache").exists());
        assertEquals(root + "/Module/100001/1.0.0", LuaSDK.getInstance().getModulePath("100001"));
        // A module that was never installed has an empty path.
        assertEquals("", LuaSDK.getInstance().getModulePath("100002"));

        // same versions installed: nothing is extracted, the callback still comes
        Files.write(hf.toPath(), "edited".getBytes());
        boolean[] done = {false};
        startLua(app, () -> LuaSDK.getInstance().init(app, "94", "d1", () -> done[0] = true));
        // The start still calls its completion callback even when nothing is extracted.
        assertTrue(done[0]);
        assertEquals("edited", read(hf));

        // installed 0.9, bundled 1.0.0: extracted again and recorded
        File config = new File(root, "Module/config.json");
        // The recorded version is lowered from 1.0.0 to 0.9, so the bundled version is now newer.
        Files.write(config.toPath(), read(config).replace("1.0.0", "0.9").getBytes());
        startLua(app, () -> LuaSDK.getInstance().init(app, "94", "d1", () -> { }));
        assertTrue(read(hf).contains("hotfix"));
        // After extracting again, config.json no longer holds 0.9.
        assertFalse(read(config).contains("0.9"));
    }
}
