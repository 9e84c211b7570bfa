package com.elvano.bcore.base;

/**
 * Receives the asynchronous results of the modules.
 */
public interface OnModuleListener {
    void onModule(String module, String function, String result);
}
