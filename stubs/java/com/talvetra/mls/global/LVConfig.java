// Stand-in for the Lua UI engine's LVConfig: the folders the engine works in.
package com.talvetra.mls.global;

public class LVConfig {
    public String rootDir;
    public String cacheDir;
    public String imageDir;
    public String globalResourceDir;
}
