// Stand-in for the Lua engine's function value. No Lua runs here, so a function is Java code
// implementing invoke.
package org.luaj.vm2;

public abstract class LuaFunction extends LuaValue {
    public abstract LuaValue[] invoke(LuaValue[] args);
}
