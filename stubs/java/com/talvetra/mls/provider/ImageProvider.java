// Stand-in for the Lua UI engine's image provider type (the loader the engine is given).
package com.talvetra.mls.provider;

public interface ImageProvider {
}
