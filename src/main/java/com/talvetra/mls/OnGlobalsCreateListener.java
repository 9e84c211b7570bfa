/*
 * Callback that receives a Globals instance through onCreate.
 */
package com.talvetra.mls;

import org.luaj.vm2.Globals;

/**
 * Globals create listener
 */

public interface OnGlobalsCreateListener {
    void onCreate(Globals globals);
}
