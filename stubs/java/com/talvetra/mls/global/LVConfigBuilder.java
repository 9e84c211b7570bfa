// Stand-in for the Lua UI engine's LVConfigBuilder: builds an LVConfig.
package com.talvetra.mls.global;

import android.content.Context;

public class LVConfigBuilder {
    private final LVConfig config = new LVConfig();

    public LVConfigBuilder(Context context) {
    }

    public LVConfigBuilder setRootDir(String dir) {
        config.rootDir = dir;
        return this;
    }

    public LVConfigBuilder setCacheDir(String dir) {
        config.cacheDir = dir;
        return this;
    }

    public LVConfigBuilder setImageDir(String dir) {
        config.imageDir = dir;
        return this;
    }

    public LVConfigBuilder setGlobalResourceDir(String dir) {
        config.globalResourceDir = dir;
        return this;
    }

    public LVConfig build() {
        return config;
    }
}
