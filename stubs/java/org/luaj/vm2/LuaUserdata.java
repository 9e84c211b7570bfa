// Stand-in for the Lua engine's userdata: a Java object exposed to Lua, bound to its Globals.
package org.luaj.vm2;

public class LuaUserdata extends LuaValue {
    protected Globals globals;
    protected Object javaUserdata;

    public LuaUserdata(Globals globals, Object javaUserdata) {
        this.globals = globals;
        this.javaUserdata = javaUserdata;
    }

    /** The engine's form: made from Lua in the state L, with the constructor's arguments. */
    protected LuaUserdata(long L, LuaValue[] values) {
        this.globals = Globals.getGlobalsByLState(L);
    }

    public Object getJavaUserdata() {
        return javaUserdata;
    }

    protected boolean __onLuaEq(Object other) {
        return equals(other);
    }

    protected void __onLuaGc() {
        globals = null;
    }
}
