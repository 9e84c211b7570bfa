// Stand-in for the Lua UI engine's UDWebView: a web view given to Lua as userdata.
package com.talvetra.mls.fun.ud.view;

import android.webkit.WebView;

import org.luaj.vm2.Globals;

public class UDWebView extends UDView {
    public UDWebView(Globals globals, WebView view) {
        super(globals, view);
    }
}
