// Stand-in for the Lua UI engine's MLSInstance (one Lua page). It runs no Lua: setData checks that
// the script can be read (a file, or an asset as file://android_asset/...) and records it, binds a
// new Globals to the context and the script's folder; onResume of a valid page records it as started.
package com.talvetra.mls;

import android.content.Context;
import android.view.ViewGroup;

import org.luaj.vm2.Globals;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MLSInstance {
    private static final String ASSET = "file://android_asset/";
    private static final List<InitData> STARTED = new ArrayList<>();
    private final Context context;
    private ViewGroup container;
    private InitData data;
    private String script;
    private Globals globals;
    private boolean running;

    public MLSInstance(Context context, boolean hotReload, boolean showDebug) {
        this.context = context;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setData(InitData data) {
        this.data = data;
        script = read(data.url);
        LuaViewManager manager = new LuaViewManager(context);
        if (data.url != null && !data.url.startsWith(ASSET)) {
            manager.baseFilePath = new File(data.url.replaceFirst("^file://", "")).getParent();
        }
        globals = new Globals();
        globals.setJavaUserdata(manager);
        NativeBroadcastChannel.register(globals);
        MLSEngine.log("load " + data.url + (script == null ? ": not found" : ""));
    }

    private String read(String url) {
        if (url == null) {
            return null;
        }
        try {
            if (url.startsWith(ASSET)) {
                try (InputStream in = context.getAssets().open(url.substring(ASSET.length()))) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            File file = new File(url.replaceFirst("^file://", ""));
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        return container != null && script != null;
    }

    public void onResume() {
        if (isValid() && !running) {
            running = true;
            synchronized (STARTED) {
                STARTED.add(data);
            }
        }
    }

    public String getScript() {
        return script;
    }

    public Globals getGlobals() {
        return globals;
    }

    /** Pages started in this process, oldest first. */
    public static List<InitData> getStarted() {
        synchronized (STARTED) {
            return new ArrayList<>(STARTED);
        }
    }
}
