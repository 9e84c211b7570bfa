/*
 * Connects YzMainProcess to the Lua runtime as userdata and lists run in methods. run converts its
 * two Lua arguments into a Java string and a Java Map and forwards them to the holder. Wrapper
 * equality follows the wrapped holder. When Lua collects the wrapper, the holder's cleanup runs
 * before the base cleanup.
 */
package com.elvano.lua.framework.yzv6;

import com.talvetra.mls.annotation.CreatedByApt;
import com.talvetra.mls.wrapper.Translator;

import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.utils.LuaApiUsed;

/*
 * This class is auto generated, DO NOT modify it
 */
@LuaApiUsed
@CreatedByApt
@SuppressWarnings("unchecked")
public class YzMainProcess_udwrapper extends LuaUserdata {
    /**
     * Accessible method names
     */
    public static final String[] methods = new String[]{
            // 0
            "run",
    };

    public YzMainProcess_udwrapper(Globals g, Object ud) {
        super(g, ud);
    }

    protected YzMainProcess_udwrapper(long member_id, LuaValue[] values) {
        super(member_id, values);
        this.javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] initArgs) {
        return new YzMainProcess(globals, initArgs);
    }

    @Override
    public YzMainProcess getJavaUserdata() {
        return (YzMainProcess) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] run(LuaValue[] luaArgs) {
        // A missing or non-string first argument becomes null, which the holder treats as an empty
        // name, so nothing runs.
        String arg0 = (luaArgs.length > 0 && luaArgs[0].isString()) ? luaArgs[0].toJavaString() : null;
        // Any non-nil second argument goes through Translator to a Map, and nil or absent gives
        // null. The holder then merges no extras.
        Map arg1 = (luaArgs.length > 1 && !luaArgs[1].isNil()) ? Translator.translateLuaToJava(luaArgs[1], Map.class) : null;
        ((YzMainProcess) javaUserdata).run(arg0, arg1);
        return null;
    }

    @Override
    @LuaApiUsed
    public String toString() {
        return String.valueOf(javaUserdata);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (obj.getClass() == this.getClass()) {
                // Equal only when the other object has the exact same class and both wrapped
                // holders are null or equal.
                result = this.javaUserdata != null
                        ? this.javaUserdata.equals(((LuaUserdata) obj).getJavaUserdata())
                        : ((LuaUserdata) obj).getJavaUserdata() == null;
            }
        }
        return result;
    }

    @Override
    @LuaApiUsed
    protected boolean __onLuaEq(Object obj) {
        return this.equals(obj);
    }

    @Override
    @LuaApiUsed
    protected void __onLuaGc() {
        if (javaUserdata != null) {
            YzMainProcess ud = (YzMainProcess) javaUserdata;
            // Clears the field before and after the holder's cleanup, so it is null on every path
            // into the base cleanup.
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }

}
