// Stand-in for the Lua UI engine's MLSBuilder: keeps the settings and the Lua names of the single
// instances; build hands them to MLSEngine.
package com.talvetra.mls;

import com.talvetra.mls.adapter.MLSGlobalEventAdapter;
import com.talvetra.mls.global.LVConfig;
import com.talvetra.mls.provider.ImageProvider;
import com.talvetra.mls.utils.GlobalStateSDKListener;

import org.luaj.vm2.Globals;

import java.util.LinkedHashMap;
import java.util.Map;

public class MLSBuilder {
    LVConfig config;
    ImageProvider imageProvider;
    GlobalStateSDKListener stateListener;
    boolean lazyLoadImage = true;
    MLSGlobalEventAdapter eventAdapter;
    final Map<String, Class<?>> singleInstances = new LinkedHashMap<>();

    public MLSBuilder setLVConfig(LVConfig config) {
        this.config = config;
        return this;
    }

    public MLSBuilder setImageProvider(ImageProvider provider) {
        this.imageProvider = provider;
        return this;
    }

    public MLSBuilder setGlobalStateListener(GlobalStateSDKListener listener) {
        this.stateListener = listener;
        return this;
    }

    public MLSBuilder setDefaultLazyLoadImage(boolean lazy) {
        this.lazyLoadImage = lazy;
        return this;
    }

    public MLSBuilder setGlobalEventAdapter(MLSGlobalEventAdapter adapter) {
        this.eventAdapter = adapter;
        return this;
    }

    /** The engine's own classes: nothing to register in this stand-in. */
    public MLSBuilder registerSC() {
        return this;
    }

    public MLSBuilder registerUD() {
        return this;
    }

    public MLSBuilder registerCovert() {
        return this;
    }

    public MLSBuilder registerSingleInsance(SIHolder... holders) {
        for (SIHolder holder : holders) {
            singleInstances.put(holder.luaName, holder.clz);
        }
        return this;
    }

    public void build(boolean now) {
        MLSEngine.builder = this;
        Globals.setInit(true);
    }

    public static class SIHolder {
        public final String luaName;
        public final Class<?> clz;

        public SIHolder(String luaName, Class<?> clz) {
            this.luaName = luaName;
            this.clz = clz;
        }
    }
}
