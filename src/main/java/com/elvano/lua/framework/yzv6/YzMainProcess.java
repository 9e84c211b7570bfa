/*
 * Lets a Lua script start another Lua page. run() first turns the given name into a loadable path
 * or URL. It then merges the caller's map into the launch extras. Finally it creates a new
 * MLSInstance with a full-size FrameLayout as its container and resumes it right away. The
 * instance and container both use the SDK-wide context, and this object keeps no reference to
 * either.
 */
package com.elvano.lua.framework.yzv6;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.mls.InitData;
import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mls.MLSInstance;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;
import com.talvetra.mls.util.RelativePathUtils;
import com.elvano.lua.framework.LuaSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

@LuaClass
public class YzMainProcess {

    public static final String KEY = "MainProcess";
    private Globals globals;

    public YzMainProcess(Globals globals, LuaValue[] luaValues) {
        this.globals = globals;
    }

    protected Context getContext() {
        LuaViewManager manager = (LuaViewManager) globals.getJavaUserdata();
        if (manager != null) {
            return manager.context;
        }
        return null;
    }

    @LuaBridge
    public void run(String lua, Map extra) {
        // A null or empty name does nothing at all.
        if (!TextUtils.isEmpty(lua)) {
            // For example, "home" becomes "home.lua", while "home.lua" is left unchanged.
            if (!lua.endsWith(".lua")) {
                lua = lua + ".lua";
            }
            if (RelativePathUtils.isLocalUrl(lua)) {
                // A local URL that already starts with the asset prefix is kept as-is; any other
                // local URL is made absolute.
                if (!lua.startsWith("file://android_asset/")) {
                    lua = RelativePathUtils.getAbsoluteUrl(lua);
                }
            } else if (RelativePathUtils.isAssetUrl(lua)) {
                lua = "file://android_asset/" + RelativePathUtils.getAbsoluteAssetUrl(lua);
            } else if (!lua.startsWith("http")) {
                // A bare name is resolved against the view manager's baseFilePath only when that
                // file exists. For example, base "/data/x" and "a.lua" give "/data/x/a.lua". If
                // the file is missing, the name passes on unchanged.
                String path = ((LuaViewManager) globals.getJavaUserdata()).baseFilePath;
                File f = new File(path, lua);
                if (f.exists()) {
                    lua = f.getAbsolutePath();
                }
            }
            InitData initData = MLSBundleUtils.createInitData(lua);
            // Extras are created when absent so the merge below has a map. Caller entries
            // overwrite any keys that createInitData already set.
            if (initData.extras == null) {
                initData.extras = new HashMap<>();
            }
            if (extra != null) {
                initData.extras.putAll(extra);
            }
            // Uses the SDK context rather than getContext(), so the new page does not depend on
            // this Lua view's context.
            MLSInstance instance = new MLSInstance(LuaSDK.getInstance().getContext(), false, true);
            FrameLayout container = new FrameLayout(LuaSDK.getInstance().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
            instance.setContainer(container);
            instance.setData(initData);

            // An invalid instance is only logged; onResume still runs afterwards.
            if (!instance.isValid()) {
                Log.e("YzMainProcess", "something wrong");
            }
            instance.onResume();
        }
    }

    /**
     * Drops the globals reference. run() reads globals only for bare file names.
     */
    public void __onLuaGc() {
        globals = null;
    }
}
