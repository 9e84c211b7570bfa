/*
 * Connects InitHolder to the Lua runtime as userdata. One constructor wraps an existing holder and
 * the other builds a fresh holder from the Lua constructor arguments. config is the only name
 * listed in methods, and its call is forwarded to the holder. Two wrappers compare equal through
 * their wrapped holders. When Lua collects a wrapper, the holder's cleanup runs before the base
 * class cleanup.
 */
package com.elvano.lua.framework.yzv6;

import com.talvetra.mls.annotation.CreatedByApt;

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
public class InitHolder_udwrapper extends LuaUserdata {
    /**
     * Accessible method names
     */
    public static final String[] methods = new String[]{
            // 0
            "config",
    };

    public InitHolder_udwrapper(Globals g, Object ud) {
        super(g, ud);
    }

    protected InitHolder_udwrapper(long member_id, LuaValue[] values) {
        super(member_id, values);
        // The holder is built after the super constructor returns, and newUserdata reads the
        // inherited globals field.
        this.javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] initArgs) {
        return new InitHolder(globals, initArgs);
    }

    @Override
    public InitHolder getJavaUserdata() {
        return (InitHolder) javaUserdata;
    }

    @LuaApiUsed
    public LuaValue[] config(LuaValue[] luaArgs) {
        return LuaValue.varargsOf(((InitHolder) javaUserdata).config());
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
                // Equality needs the exact same class, not a subclass. Two wrappers that both hold
                // null are equal; otherwise the holders' own equals decides.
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
            InitHolder ud = (InitHolder) javaUserdata;
            // The field is cleared before the holder's cleanup and again after the if, so it is
            // null on every path before the base cleanup runs.
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }

}
