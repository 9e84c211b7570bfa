package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

/**
 * Platform state shared by the platform module and the SDK: the game's role data.
 */
public class PlatformData {
    private static final PlatformData sInstance = new PlatformData();
    private final GameParams mGameData = new GameParams();

    public static PlatformData getInstance() {
        return sInstance;
    }

    public GameParams getGameData() {
        return mGameData;
    }
}
