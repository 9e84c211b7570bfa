/*
 * Tests MelleRel's routing: invoke calls go to the module cached under the given name, the
 * built-in "elvano" and "config" modules answer getValue, and forbidModule cuts a module off.
 * RecordingModule captures its calls and the listener it gets at init. Tests use that listener to
 * feed results as if the module produced them. They then check which results reach the game
 * listener and which ones set off advert and risk tracking.
 */
package com.mellerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MelleRelTest {

    /** Records the calls it gets, standing for a configured module. */
    static class RecordingModule extends BCoreModule {
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by init, so tests that use it call initSdk first.
         */
        OnModuleListener listener;

        @Override
        public void init(android.app.Activity activity, Map<String, String> params, OnModuleListener l) {
            listener = l;
        }

        @Override
        public Object callFunction(String functionName, Map<String, Object> params) {
            calls.add(functionName + params);
            // The returned text lets tests see that invoke hands back the module's answer.
            return "called " + functionName;
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }

        @Override
        public String getModuleName() {
            return "rec";
        }

        @Override
        public String getModuleVersion() {
            return "1";
        }
    }

    private final List<String> results = new ArrayList<>();

    @Before
    public void startSdk() {
        MelleRelHandler.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        MelleRelHandler.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
    }

    private RecordingModule register(String name) {
        RecordingModule module = new RecordingModule();
        // Routing uses the cache key; getModuleName always says "rec", yet the module cached as
        // "rec2" is reached under that key.
        BCoreModuleManager.getInstance().getModuleCache().put(name, module);
        return module;
    }

    private void initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Game results are recorded as "module/func/result".
        MelleRel.init(activity, (module, func, result) -> results.add(module + "/" + func + "/" + result));
    }

    @Test
    public void valuesComeFromElvanoAndConfigModules() {
        // getValue reads bundled values ("1001" and "94" here); a missing key, null params or an
        // unknown function each give null.
        assertEquals("1001", MelleRel.invokeString("elvano", "getValue", Collections.singletonMap("key", "opid")));
        assertEquals("94", MelleRel.invokeString("config", "getValue", Collections.singletonMap("key", "yz_game_id")));
        assertNull(MelleRel.invokeString("config", "getValue", Collections.singletonMap("key", "no_such_key")));
        assertNull(MelleRel.invokeString("elvano", "getValue", null));
        assertNull(MelleRel.invokeString("config", "noSuchFunction", null));
    }

    @Test
    public void invokeRoutesToTheNamedModuleUntilItIsForbidden() {
        RecordingModule module = register("rec");
        assertEquals("called doIt", MelleRel.invoke("rec", "doIt", Collections.singletonMap("a", "1")));
        assertEquals(Collections.singletonList("doIt{a=1}"), module.calls);
        assertNull(MelleRel.invoke("nothing", "doIt", null));
        // After forbidModule, calls return null and never reach the module, so its call count
        // stays 1.
        MelleRel.forbidModule("rec");
        assertNull(MelleRel.invoke("rec", "doIt", null));
        assertNull(MelleRel.invoke("rec", "again", null));
        assertEquals(1, module.calls.size());
    }

    @Test
    public void lifecycleReachesEveryModuleAndResultsReachTheGame() {
        RecordingModule first = register("rec");
        RecordingModule second = register("rec2");
        initSdk();
        // One onResume on the shared lifecycle reaches every cached module.
        MelleRel.lifecycle.onResume();
        assertEquals(Collections.singletonList("onResume"), first.calls);
        assertEquals(Collections.singletonList("onResume"), second.calls);
        // A module's result reaches the game listener unchanged.
        second.listener.onModule("rec2", "done", "{\"code\":1}");
        assertEquals("rec2/done/{\"code\":1}", results.get(results.size() - 1));
    }

    @Test
    public void platformResultsTriggerAdvertAndRiskTracking() {
        RecordingModule advert = register("advert");
        RecordingModule risk = register("risk");
        RecordingModule platform = register("platform");
        initSdk();
        com.mellerel.bcore.platform.internal.PlatformData.getInstance().getGameData().setAccountId("u1");
        // Malformed JSON and code -1 trigger no tracking; only code 1 init (ad_open) and code 1
        // login do, the latter with the account id set above as osdk_user_id and one reportRisk
        // call.
        platform.listener.onModule("platform", "init", "{bad json");
        platform.listener.onModule("platform", "login", "{\"code\":-1}");
        assertTrue(advert.calls.isEmpty());
        assertTrue(risk.calls.isEmpty());
        platform.listener.onModule("platform", "init", "{\"code\":1}");
        platform.listener.onModule("platform", "login", "{\"code\":1}");
        assertEquals(2, advert.calls.size());
        assertTrue(advert.calls.get(0), advert.calls.get(0).contains("event_id=ad_open"));
        assertTrue(advert.calls.get(1), advert.calls.get(1).contains("osdk_user_id=u1"));
        assertEquals(Collections.singletonList("reportRisk{account=u1}"), risk.calls);
        // All four results, including the failed ones, still reach the game.
        assertEquals(4, results.size());
    }

    @Test
    public void openLogSwitchesDebugOutput() {
        ShadowLog.clear();
        // With logging off no "invoke" lines appear under the BCore tag; with it on each invoke
        // logs "invoke module.function".
        MelleRel.openLog(false);
        MelleRel.invoke("config", "getValue", null);
        assertTrue(ShadowLog.getLogsForTag("BCore").stream().noneMatch(l -> l.msg.startsWith("invoke")));
        MelleRel.openLog(true);
        MelleRel.invoke("config", "getValue", null);
        assertTrue(ShadowLog.getLogsForTag("BCore").stream().anyMatch(l -> l.msg.equals("invoke config.getValue")));
        MelleRel.openLog(false);
    }
}
