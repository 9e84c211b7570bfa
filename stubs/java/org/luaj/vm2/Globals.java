// Stand-in for the Lua engine's Globals: one Lua state (its global table), known by a state number,
// carrying the Java object the page binds to it (a LuaViewManager). No Lua runs here.
package org.luaj.vm2;

import java.util.HashMap;
import java.util.Map;

public class Globals extends LuaTable {
    private static final Map<Long, Globals> STATES = new HashMap<>();
    private static long lastState;
    private static boolean init;
    private final long L;
    private Object javaUserdata;

    public Globals() {
        synchronized (STATES) {
            L = ++lastState;
            STATES.put(L, this);
        }
    }

    public static Globals getGlobalsByLState(long L) {
        synchronized (STATES) {
            return STATES.get(L);
        }
    }

    /** Set once the engine has been built. */
    public static void setInit(boolean isInit) {
        init = isInit;
    }

    public static boolean isInit() {
        return init;
    }

    public static boolean isIs32bit() {
        return !System.getProperty("os.arch", "").contains("64");
    }

    public long getL_State() {
        return L;
    }

    public Object getJavaUserdata() {
        return javaUserdata;
    }

    public void setJavaUserdata(Object javaUserdata) {
        this.javaUserdata = javaUserdata;
    }
}
