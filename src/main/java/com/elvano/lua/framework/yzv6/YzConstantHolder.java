/*
 * Lets Lua scripts save and read string constants in a single static map that every instance
 * shares. A value saved by one script stays visible to any later get in the same process until it
 * is overwritten, and no instance ever removes entries.
 */
package com.elvano.lua.framework.yzv6;

import android.content.Context;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;

import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

@LuaClass
public class YzConstantHolder {

    public static final String KEY = "YZV6ConstantHolder";
    /**
     * Static and never cleared here, so entries outlive every holder and every Lua state.
     */
    private static Map<String, String> constants = new HashMap<>();
    private Globals globals;

    public YzConstantHolder(Globals globals, LuaValue[] luaValues) {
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
    public void save(String key, String value) {
        constants.put(key, value);
    }

    @LuaBridge
    public String get(String key, String defValue) {
        String value = defValue;
        // containsKey, not a null check, decides the result. A key saved with a null value returns
        // null, not defValue. For example, save("k", null) followed by get("k", "d") gives null.
        if (constants.containsKey(key)) {
            value = constants.get(key);
        }
        return value;
    }

    public void __onLuaGc() {
        globals = null;
    }
}
