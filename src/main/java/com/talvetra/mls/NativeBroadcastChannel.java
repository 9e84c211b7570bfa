/*
 * Opens the native mlnbc library into a Globals' Lua state, skipping it when that library isn't
 * initialized.
 */
package com.talvetra.mls;

import org.luaj.vm2.Globals;

final class NativeBroadcastChannel {

    static void register(Globals g) {
        if (!MLSEngine.isLibInit("mlnbc")) {
            return;
        }

        _openLib(g.getL_State());
    }

    private native static void _openLib(long L);
}
