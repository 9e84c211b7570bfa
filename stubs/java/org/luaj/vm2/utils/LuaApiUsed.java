// Stand-in for the Lua engine's (luaj-style native binding) marker annotation for members called from Lua.
package org.luaj.vm2.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LuaApiUsed {
}
