/*
 * Shared constants; CAFE_PREFIX is the function prefix LuaImpl reports.
 */
package com.elvano.bcore.module.social;

public class Constant {
    private static final String VERSION = "1.0.1";
    public static final String CAFE_PREFIX = "Lua";
}
