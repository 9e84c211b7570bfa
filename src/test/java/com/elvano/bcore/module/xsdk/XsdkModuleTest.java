package com.elvano.bcore.module.xsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelHandler;

import org.junit.Before;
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
public class XsdkModuleTest {
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void startSdk() {
        MelleRelHandler.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        MelleRelHandler.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MelleRel.init(activity, (module, func, result) -> {
            if ("xsdk".equals(module)) { // the platform module answers its own init as well
                results.add(JsonUtils.parseObject(result));
            }
        });
    }

    private JSONArray queryRoles(String userId) {
        Map<String, Object> query = new HashMap<>();
        query.put("userId", userId);
        MelleRel.invoke("xsdk", "queryRoles", query);
        return results.get(results.size() - 1).getJSONArray("data");
    }

    @Test
    public void createdRoleIsListedForItsUserOnly() {
        Map<String, Object> role = new HashMap<>();
        role.put("userId", "user-a");
        role.put("server_id", "001");
        role.put("role_id", "r1");
        role.put("role_name", "全服第一");
        role.put("level", 1);
        MelleRel.invoke("xsdk", "createRole", role);
        role.put("level", 2);
        MelleRel.invoke("xsdk", "updateRole", role);
        JSONArray roles = queryRoles("user-a");
        assertEquals(1, roles.size());
        assertEquals("全服第一", roles.getJSONObject(0).getString("role_name"));
        assertEquals(2, roles.getJSONObject(0).getIntValue("level"));
        assertEquals(0, queryRoles("user-b").size());
        MelleRel.invoke("xsdk", "deleteRole", role);
        assertEquals(0, queryRoles("user-a").size());
    }

    @Test
    public void serversComeFromTheConfigPageByPage() {
        Map<String, Object> query = new HashMap<>();
        query.put("pageNo", "2");
        query.put("pageSize", "1");
        MelleRel.invoke("xsdk", "queryServers", query);
        JSONObject data = results.get(0).getJSONObject("data");
        assertEquals(3, data.getIntValue("total"));
        assertEquals(1, data.getJSONArray("list").size());
        assertEquals("2768420001", data.getJSONArray("list").getJSONObject(0).getString("server_id"));
    }
}
