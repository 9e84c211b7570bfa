// Stand-in for the Lua engine's table: string keys to Lua values, in insertion order.
package org.luaj.vm2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LuaTable extends LuaValue {
    private final Map<String, LuaValue> map = new LinkedHashMap<>();

    public LuaTable set(String key, LuaValue value) {
        map.put(key, value);
        return this;
    }

    public LuaValue get(String key) {
        LuaValue v = map.get(key);
        return v == null ? NIL : v;
    }

    public Iterable<String> keys() {
        return map.keySet();
    }
}
