// Stand-in for the Lua UI engine's RelativePathUtils: script url forms. Local: "/..." or "file://...";
// asset: "assets://...".
package com.talvetra.mls.util;

public class RelativePathUtils {
    private static final String FILE = "file://";
    private static final String ASSETS = "assets://";

    public static boolean isLocalUrl(String url) {
        return url.startsWith("/") || url.startsWith(FILE);
    }

    public static String getAbsoluteUrl(String url) {
        return url.startsWith(FILE) ? url.substring(FILE.length()) : url;
    }

    public static boolean isAssetUrl(String url) {
        return url.startsWith(ASSETS);
    }

    public static String getAbsoluteAssetUrl(String url) {
        return url.startsWith(ASSETS) ? url.substring(ASSETS.length()) : url;
    }
}
