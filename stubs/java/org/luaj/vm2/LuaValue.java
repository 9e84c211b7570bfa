// Stand-in for the Lua engine's LuaValue: the Java view of a Lua value (nil by default). No Lua runs here.
package org.luaj.vm2;

public class LuaValue {
    public static final LuaValue NIL = new LuaValue();

    public static LuaValue[] varargsOf(LuaValue... values) {
        return values;
    }

    public static LuaValue True() {
        return LuaBoolean.TRUE;
    }

    public static LuaValue False() {
        return LuaBoolean.FALSE;
    }

    public boolean isNil() {
        return this == NIL;
    }

    public boolean isString() {
        return false;
    }

    public String toJavaString() {
        return toString();
    }

    public int toInt() {
        return 0;
    }

    public double toDouble() {
        return 0;
    }

    @Override
    public String toString() {
        return isNil() ? "nil" : super.toString();
    }
}
