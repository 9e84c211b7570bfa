/*
 * Robolectric test that starts the Lua framework through MelleRelHandler's application hooks, then
 * calls the social module's LuaOpenSocial through MelleRel.invoke with different parameter maps.
 * It checks which calls start a LuaViewActivity page and which extras that page gets. It also
 * checks how a global BaikeCallback event is answered: through the MelleRel result listener after
 * a page opened by invoke, or only through the callback given to a later SocialManager.openSocial.
 */
package com.elvano.bcore.module.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvano.lua.framework.LuaSDK;
import com.elvano.lua.framework.LuaSDKTest;
import com.elvano.lua.framework.observer.EventGlobalObserver;
import com.elvano.social.SocialManager;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;
import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mls.activity.LuaViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LuaImplTest {

    @Test
    public void luaOpenSocialOpensTheCommunityAndItsBaikeEventAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LuaSDKTest.startLua(app, () -> {
            MelleRelHandler.getInstance().attachBaseContext(app);
            MelleRelHandler.getInstance().appOnCreate(app);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // Every result the listener receives is recorded as module/func/result, so later asserts
        // can filter by module.
        MelleRel.init(activity, (module, func, result) -> results.add(module + "/" + func + "/" + result));

        Map<String, Object> params = new HashMap<>();
        params.put("ticket", "");
        params.put("role_id", "r1");
        params.put("role_name", "hero");
        // The level is passed as an Integer, and the page extras are expected to hold the string
        // "3".
        params.put("role_level", 3);
        MelleRel.invoke("social", "LuaOpenSocial", params); // no role_avatar
        params.put("role_avatar", "a.png");
        MelleRel.invoke("social", "LuaOpenSocial", params); // empty ticket
        // Neither of the two calls above starts an activity: one lacks role_avatar and the other
        // has an empty ticket.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // For a function name that no implementation handles, invoke returns null.
        assertNull(MelleRel.invoke("social", "CafeStartHome", params)); // no implementation has that prefix

        params.put("ticket", "t1");
        MelleRel.invoke("social", "LuaOpenSocial", params);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuaViewActivity.class.getName(), intent.getComponent().getClassName());
        InitData page = MLSBundleUtils.parseFromBundle(intent.getExtras());
        // The page URL is module 100001's path plus the script name. game_id 94 comes from the
        // framework's start, not from params.
        assertEquals(LuaSDK.getInstance().getModulePath("100001") + "/luaSoicalMain.lua", page.url);
        assertEquals("t1", page.extras.get("ticket"));
        assertEquals("94", page.extras.get("game_id"));
        assertEquals("3", page.extras.get("role_level"));
        // Building LuaViewActivity from the captured intent yields a valid Lua instance.
        assertTrue(Robolectric.buildActivity(LuaViewActivity.class, intent).setup().get().getInstance().isValid());

        // The event is posted to every registered global observer.
        for (EventGlobalObserver observer : LuaSDK.getInstance().eventGlobalObservers) {
            observer.postEvent("BaikeCallback", new String[0], new HashMap<>());
        }
        // Results from other modules are dropped, so only social results are counted.
        results.removeIf(result -> !result.startsWith("social/"));
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("social/openGameIntro/{\"code\":1,"));

        // a later opener's callback takes the event, once
        results.clear();
        List<String> opened = new ArrayList<>();
        // An empty parameter map is enough here. The lambda is the callback expected to take the
        // next BaikeCallback.
        SocialManager.getInstance().openSocial(activity, new HashMap<>(), () -> opened.add("baike"));
        for (EventGlobalObserver observer : LuaSDK.getInstance().eventGlobalObservers) {
            observer.postEvent("BaikeCallback", new String[0], new HashMap<>());
        }
        assertEquals(1, opened.size());
        assertTrue(results.toString(), results.stream().noneMatch(result -> result.startsWith("social/")));
    }
}
