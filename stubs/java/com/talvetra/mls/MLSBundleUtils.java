// Stand-in for the Lua UI engine's MLSBundleUtils: InitData to and from an Intent's Bundle.
package com.talvetra.mls;

import android.os.Bundle;

import java.util.HashMap;

public class MLSBundleUtils {
    private static final String KEY_URL = "mls_url";
    private static final String KEY_EXTRAS = "mls_extras";

    public static InitData createInitData(String url) {
        return new InitData(url);
    }

    public static Bundle createBundle(InitData data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, data.url);
        if (data.extras != null) {
            bundle.putSerializable(KEY_EXTRAS, new HashMap(data.extras));
        }
        return bundle;
    }

    /** Null when the bundle holds no script. */
    public static InitData parseFromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_URL) == null) {
            return null;
        }
        InitData data = new InitData(bundle.getString(KEY_URL));
        data.extras = (HashMap) bundle.getSerializable(KEY_EXTRAS);
        return data;
    }
}
