// Stand-in for the Lua UI engine's InitData: the script a page runs and the extras handed to it.
package com.talvetra.mls;

import java.util.Map;

public class InitData {
    public final String url;
    public Map extras;

    public InitData(String url) {
        this.url = url;
    }
}
