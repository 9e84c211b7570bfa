// Stand-in for the Lua UI engine's Translator: Lua values to the Java types bridges take. Tables
// become Maps (string keys), functions LVCallbacks, userdata their Java object (or themselves when
// that type is asked for), strings/numbers/booleans their Java values, nil null.
package com.talvetra.mls.wrapper;

import com.talvetra.mls.utils.LVCallback;

import org.luaj.vm2.LuaBoolean;
import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaNumber;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

import java.util.HashMap;
import java.util.Map;

public class Translator {
    public static <T> T translateLuaToJava(LuaValue value, Class<T> type) {
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        Object java = toJava(value);
        if (java == null || type.isInstance(java)) {
            return type.cast(java);
        }
        throw new IllegalArgumentException("cannot translate " + value + " to " + type.getName());
    }

    private static Object toJava(LuaValue value) {
        if (value == null || value.isNil()) {
            return null;
        } else if (value.isString()) {
            return value.toJavaString();
        } else if (value instanceof LuaNumber) {
            return value.toDouble();
        } else if (value instanceof LuaBoolean) {
            return ((LuaBoolean) value).v;
        } else if (value instanceof LuaFunction) {
            final LuaFunction function = (LuaFunction) value;
            return new LVCallback() {
                @Override
                public void call(Object... params) {
                    LuaValue[] args = new LuaValue[params == null ? 0 : params.length];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = toLua(params[i]);
                    }
                    function.invoke(args);
                }
            };
        } else if (value instanceof LuaUserdata) {
            return ((LuaUserdata) value).getJavaUserdata();
        } else if (value instanceof LuaTable) {
            LuaTable table = (LuaTable) value;
            Map<String, Object> map = new HashMap<>();
            for (String key : table.keys()) {
                map.put(key, toJava(table.get(key)));
            }
            return map;
        }
        return value;
    }

    private static LuaValue toLua(Object o) {
        if (o == null) {
            return LuaValue.NIL;
        } else if (o instanceof LuaValue) {
            return (LuaValue) o;
        } else if (o instanceof Boolean) {
            return (Boolean) o ? LuaValue.True() : LuaValue.False();
        } else if (o instanceof Number) {
            return LuaNumber.valueOf(((Number) o).doubleValue());
        } else if (o instanceof CharSequence) {
            return LuaString.valueOf(o.toString());
        }
        return new LuaUserdata(null, o);
    }
}
