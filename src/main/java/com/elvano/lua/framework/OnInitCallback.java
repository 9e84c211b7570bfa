/*
 * Notified through MainThreadExecutor after LuaSDK's background plugin setup finishes.
 */
package com.elvano.lua.framework;

public interface OnInitCallback {
    void onInitComplete();
}
