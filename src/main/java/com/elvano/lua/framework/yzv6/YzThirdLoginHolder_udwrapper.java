/*
 * Connects YzThirdLoginHolder to the Lua runtime as userdata, listing qqLogin and wxLogin in
 * methods. Each bridge method pulls its arguments positionally from the Lua argument array.
 * Strings become Java strings and functions become LVCallbacks through Translator, and the
 * converted arguments go to the holder. Neither method returns anything to Lua directly; results
 * come back later through the callback. Equality and garbage collection follow the wrapped holder.
 */
package com.elvano.lua.framework.yzv6;

import com.talvetra.mls.annotation.CreatedByApt;
import com.talvetra.mls.utils.LVCallback;
import com.talvetra.mls.wrapper.Translator;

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
public class YzThirdLoginHolder_udwrapper extends LuaUserdata {
    /**
     * Accessible method names
     */
    public static final String[] methods = new String[]{
            // 0
            "qqLogin",
            // 1
            "wxLogin",
    };

    public YzThirdLoginHolder_udwrapper(Globals g, Object ud) {
        super(g, ud);
    }

    protected YzThirdLoginHolder_udwrapper(long member_id, LuaValue[] values) {
        super(member_id, values);
        this.javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] initArgs) {
        return new YzThirdLoginHolder(globals, initArgs);
    }

    @Override
    public YzThirdLoginHolder getJavaUserdata() {
        return (YzThirdLoginHolder) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] qqLogin(LuaValue[] luaArgs) {
        // A missing or non-string app id becomes null and is still passed on to the listener.
        String arg0 = (luaArgs.length > 0 && luaArgs[0].isString()) ? luaArgs[0].toJavaString() : null;
        // A non-nil second argument is converted to an LVCallback; nil or absent gives null.
        LVCallback arg1 = (luaArgs.length > 1 && !luaArgs[1].isNil()) ? Translator.translateLuaToJava(luaArgs[1], LVCallback.class) : null;
        ((YzThirdLoginHolder) javaUserdata).qqLogin(arg0, arg1);
        return null;
    }

    @LuaApiUsed
    public LuaValue[] wxLogin(LuaValue[] luaArgs) {
        // For wxLogin the callback is the first argument, since it takes no app id.
        LVCallback arg0 = (luaArgs.length > 0 && !luaArgs[0].isNil()) ? Translator.translateLuaToJava(luaArgs[0], LVCallback.class) : null;
        ((YzThirdLoginHolder) javaUserdata).wxLogin(arg0);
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
                // Same class and equal or both-null holders make two wrappers equal.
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
            YzThirdLoginHolder ud = (YzThirdLoginHolder) javaUserdata;
            // The field is nulled before the holder's cleanup and again after the check, so the
            // base cleanup always sees null.
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }

}
