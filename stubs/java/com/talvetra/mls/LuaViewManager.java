// Stand-in for the Lua UI engine's LuaViewManager: what a Lua state is bound to (its context and
// the folder of its script).
package com.talvetra.mls;

import android.content.Context;

public class LuaViewManager {
    public Context context;
    public String baseFilePath;

    public LuaViewManager(Context context) {
        this.context = context;
    }
}
