/*
 * Exposes to Lua a config table that a process-wide callback builds, which the host registers
 * through setConfigCallback. The first config() call after registration passes the Lua view's
 * context and globals to the callback. The returned table is cached on this instance, so later
 * calls return the same table without asking the callback again.
 */
package com.elvano.lua.framework.yzv6;

import android.content.Context;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

@LuaClass
public class InitHolder {

    public static final String KEY = "YZV6InitHolder";
    /**
     * Static, so one callback serves every InitHolder in the process, and a later registration
     * replaces the earlier one.
     */
    private static onConfigCallback callback;
    private LuaTable config = null;
    private Globals globals;

    public InitHolder(Globals globals, LuaValue[] luaValues) {
        this.globals = globals;
    }

    public static void setConfigCallback(onConfigCallback callback) {
        InitHolder.callback = callback;
    }

    protected Context getContext() {
        LuaViewManager manager = (LuaViewManager) globals.getJavaUserdata();
        if (manager != null) {
            return manager.context;
        }
        return null;
    }

    @LuaBridge
    public LuaTable config() {
        // A null result leaves config null, so the callback is asked again on the next call.
        if (config == null && callback != null) {
            config = callback.getConfig(getContext(), globals);
        }
        return config;
    }

    /**
     * Drops the globals reference. After this, getContext would fail, so config() may only rely on
     * the cache.
     */
    public void __onLuaGc() {
        globals = null;
    }

    public interface onConfigCallback {

        LuaTable getConfig(Context context, Globals globals);
    }
}
