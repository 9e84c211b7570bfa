package com.elvano.lua.framework.provider;

import com.talvetra.mls.provider.ImageProvider;

/**
 * The image provider LuaSDK gives the engine.
 */
public class GlideImageProvider implements ImageProvider {
}
