/*
 * Connects YzConstantHolder to the Lua runtime as userdata, listing save and get in methods. Each
 * bridge method pulls its arguments positionally out of the Lua argument array, turns them into
 * Java strings, and calls the holder. get sends its string result back to Lua as a single value.
 * Wrapper equality and garbage collection follow the holder, as in the other generated wrappers.
 */
package com.elvano.lua.framework.yzv6;

import com.talvetra.mls.annotation.CreatedByApt;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.utils.LuaApiUsed;

/*
 * This class is auto generated, DO NOT modify it
 */
@LuaApiUsed
@CreatedByApt
@SuppressWarnings("unchecked")
public class YzConstantHolder_udwrapper extends LuaUserdata {
    /**
     * Accessible method names
     */
    public static final String[] methods = new String[]{
            // 0
            "save",
            // 1
            "get",
    };

    public YzConstantHolder_udwrapper(Globals g, Object ud) {
        super(g, ud);
    }

    protected YzConstantHolder_udwrapper(long member_id, LuaValue[] values) {
        super(member_id, values);
        this.javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] initArgs) {
        return new YzConstantHolder(globals, initArgs);
    }

    @Override
    public YzConstantHolder getJavaUserdata() {
        return (YzConstantHolder) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] save(LuaValue[] luaArgs) {
        // A missing argument, or one that is not a Lua string, becomes null. So save("a") stores
        // null under "a", and save() with no arguments stores null under a null key.
        String arg0 = (luaArgs.length > 0 && luaArgs[0].isString()) ? luaArgs[0].toJavaString() : null;
        String arg1 = (luaArgs.length > 1 && luaArgs[1].isString()) ? luaArgs[1].toJavaString() : null;
        ((YzConstantHolder) javaUserdata).save(arg0, arg1);
        return null;
    }

    @LuaApiUsed
    public LuaValue[] get(LuaValue[] luaArgs) {
        String arg0 = (luaArgs.length > 0 && luaArgs[0].isString()) ? luaArgs[0].toJavaString() : null;
        // A non-string default also becomes null. get("missing", 5) therefore returns whatever
        // LuaString.valueOf gives for null, not 5.
        String arg1 = (luaArgs.length > 1 && luaArgs[1].isString()) ? luaArgs[1].toJavaString() : null;
        String result = ((YzConstantHolder) javaUserdata).get(arg0, arg1);
        return LuaValue.varargsOf(LuaString.valueOf(result));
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
                // Wrappers are equal when they have the same class and both hold null or hold
                // equal holders.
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
            YzConstantHolder ud = (YzConstantHolder) javaUserdata;
            // Clears the field before and after the holder's cleanup, so the base cleanup always
            // sees it null.
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }

}
