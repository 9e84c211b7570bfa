// Stand-in for the Lua engine's JavaUserdata (userdata whose object lives on the Java side).
package org.luaj.vm2;

public class JavaUserdata extends LuaUserdata {
    public JavaUserdata(Globals globals, Object javaUserdata) {
        super(globals, javaUserdata);
    }

    protected JavaUserdata(long L, LuaValue[] values) {
        super(L, values);
    }
}
