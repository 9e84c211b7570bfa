// Stand-in for the Lua engine's string value.
package org.luaj.vm2;

public final class LuaString extends LuaValue {
    private final String s;

    private LuaString(String s) {
        this.s = s;
    }

    /** A Java null becomes Lua nil. */
    public static LuaValue valueOf(String s) {
        return s == null ? NIL : new LuaString(s);
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public String toJavaString() {
        return s;
    }

    @Override
    public String toString() {
        return s;
    }
}
