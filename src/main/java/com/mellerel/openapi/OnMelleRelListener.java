package com.mellerel.openapi;

/**
 * The game's listener for the SDK's results.
 */
public interface OnMelleRelListener {
    void onMelleRel(String moduleName, String funcName, String result);
}
