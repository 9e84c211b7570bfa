package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * Server settings shared by the modules.
 */
public class BCoreUrls {
    private static final BCoreUrls sInstance = new BCoreUrls();

    public static BCoreUrls getInstance() {
        return sInstance;
    }

    /** The config module's "is_foreign": "1" marks a foreign release. */
    public boolean isForeign() {
        return "1".equals(ConfigHandler.getInstance().getConfigInfo("is_foreign", "0"));
    }
}
