// Stand-in for the Lua engine's boolean value (true / false).
package org.luaj.vm2;

public final class LuaBoolean extends LuaValue {
    static final LuaBoolean TRUE = new LuaBoolean(true);
    static final LuaBoolean FALSE = new LuaBoolean(false);
    public final boolean v;

    private LuaBoolean(boolean v) {
        this.v = v;
    }

    @Override
    public String toString() {
        return String.valueOf(v);
    }
}
