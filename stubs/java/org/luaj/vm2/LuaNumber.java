// Stand-in for the Lua engine's number value.
package org.luaj.vm2;

/**
 * Wraps one double; toInt truncates it, and whole values print without a decimal point.
 */
public final class LuaNumber extends LuaValue {
    private final double d;

    private LuaNumber(double d) {
        this.d = d;
    }

    public static LuaNumber valueOf(double d) {
        return new LuaNumber(d);
    }

    @Override
    public int toInt() {
        return (int) d;
    }

    @Override
    public double toDouble() {
        return d;
    }

    @Override
    public String toString() {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
