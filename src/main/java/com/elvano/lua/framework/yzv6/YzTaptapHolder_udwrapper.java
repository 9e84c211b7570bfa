/*
 * Connects YzTaptapHolder to the Lua runtime as userdata, listing openForm as its single
 * Lua-callable method. The wrapper creates or receives the holder and forwards openForm to it. It
 * compares wrappers by their holders and runs the holder's cleanup when Lua collects the wrapper.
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
public class YzTaptapHolder_udwrapper extends LuaUserdata {
    /**
     * Accessible method names
     */
    public static final String[] methods = new String[]{
            // 0
            "openForm",
    };

    public YzTaptapHolder_udwrapper(Globals g, Object ud) {
        super(g, ud);
    }

    protected YzTaptapHolder_udwrapper(long member_id, LuaValue[] values) {
        super(member_id, values);
        // The holder is created from the Lua constructor arguments, but the holder's constructor
        // keeps only globals.
        this.javaUserdata = newUserdata(values);
    }

    protected Object newUserdata(LuaValue[] initArgs) {
        return new YzTaptapHolder(globals, initArgs);
    }

    @Override
    public YzTaptapHolder getJavaUserdata() {
        return (YzTaptapHolder) javaUserdata;
    }

    /**
     * openForm takes no arguments, so anything the Lua caller passes is ignored.
     */
    @LuaApiUsed
    public LuaValue[] openForm(LuaValue[] luaArgs) {
        ((YzTaptapHolder) javaUserdata).openForm();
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
            YzTaptapHolder ud = (YzTaptapHolder) javaUserdata;
            // The field is nulled before the holder's cleanup and again after the check, then the
            // base cleanup runs.
            javaUserdata = null;
            ud.__onLuaGc();
        }
        javaUserdata = null;
        super.__onLuaGc();
    }

}
