/*
 * Lets a Lua script install an XWebChromeClient on a web view so its video can switch between the
 * normal and full-screen layouts. setWebView unwraps the Lua view objects, builds the client over
 * them, installs it on the XWebView and forwards each full-screen toggle to the Lua callback as a
 * boolean. Nothing is installed unless the host context is an Activity.
 */
package com.talvetra.mls.fun.lt;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;
import com.talvetra.mls.fun.ud.view.UDView;
import com.talvetra.mls.fun.ud.view.UDViewGroup;
import com.talvetra.mls.fun.ud.view.UDWebView;
import com.talvetra.mls.fun.weight.XWebChromeClient;
import com.talvetra.mls.fun.weight.XWebView;
import com.talvetra.mls.utils.LVCallback;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * 功能：通过WebView 播放视频
 */
@LuaClass
public class SVideoWebChromeClient {
    public static final String KEY = "VideoWebChromeClient";

    /**
     * Source of the LuaViewManager context; cleared by __onLuaGc.
     */
    private Globals globals;

    public SVideoWebChromeClient(Globals globals, LuaValue[] init) {
        this.globals = globals;
    }

    @Nullable
    protected Context getContext() {
        LuaViewManager m = (LuaViewManager) globals.getJavaUserdata();
        return m != null ? m.context : null;
    }

    @Nullable
    protected Activity getActivity() {
        LuaViewManager m = (LuaViewManager) globals.getJavaUserdata();
        Context context = m != null ? m.context : null;
        // Null for a missing manager or for a context that is not an Activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    @LuaBridge
    public void setWebView(final UDView nonVideoLayout, UDViewGroup videoLayout, UDWebView webView, final LVCallback callback) {
        // Runs before the Activity check, so a null webView, or a view that is not an XWebView,
        // throws even when nothing would be installed.
        XWebView xWebView = (XWebView) webView.getView();
        Activity activity = getActivity();
        // Without an Activity the call does nothing and the callback never fires.
        if (activity != null) {
            // The third constructor argument is passed as null; the override below only calls
            // super.
            XWebChromeClient xWebChromeClient = new XWebChromeClient(nonVideoLayout.getView(), (ViewGroup) videoLayout.getView(), null, xWebView) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }


            };
            xWebChromeClient.setOnToggledFullscreen(new XWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    if (callback == null) {
                        return;
                    }
                    // True is sent on entering full screen, false on leaving it.
                    if (fullscreen) {
                        callback.call(LuaValue.True());
                    } else {
                        callback.call(LuaValue.False());
                    }
                }
            });
            // Replaces any chrome client already set on this web view.
            xWebView.setWebChromeClient(xWebChromeClient);
        }
    }


    public void __onLuaGc() {
        this.globals = null;
    }

}
