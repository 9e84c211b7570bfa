// Stand-in for the Lua UI engine's LVCallback: a Lua function callable from Java.
package com.talvetra.mls.utils;

public interface LVCallback {
    void call(Object... params);
}
