// Stand-in for the Lua UI engine's XWebView: the WebView behind a Lua web view.
package com.talvetra.mls.fun.weight;

import android.content.Context;
import android.webkit.WebView;

public class XWebView extends WebView {
    public XWebView(Context context) {
        super(context);
    }
}
