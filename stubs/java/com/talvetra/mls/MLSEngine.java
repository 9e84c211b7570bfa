// Stand-in for the Lua UI engine's MLSEngine: the application context, the built settings, and
// whether a native library could be loaded (none ship with this stand-in).
package com.talvetra.mls;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MLSEngine {
    private static final Map<String, Boolean> LIBS = new HashMap<>();
    private static Context context;
    static MLSBuilder builder;

    public static MLSBuilder init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new MLSBuilder();
    }

    public static Context getContext() {
        return context;
    }

    /** Tries to load the library once and remembers the outcome. */
    public static synchronized boolean isLibInit(String name) {
        Boolean loaded = LIBS.get(name);
        if (loaded == null) {
            try {
                System.loadLibrary(name);
                loaded = true;
            } catch (Throwable t) {
                loaded = false;
            }
            LIBS.put(name, loaded);
        }
        return loaded;
    }

    static void log(String msg) {
        if (builder != null && builder.stateListener != null) {
            builder.stateListener.getLog().i(msg);
        }
    }
}
