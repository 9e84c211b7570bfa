// Stand-in for the Lua UI engine's XWebChromeClient: shows a page's fullscreen video in the video
// layout (hiding the normal one) and back, and reports each switch.
package com.talvetra.mls.fun.weight;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class XWebChromeClient extends WebChromeClient {
    private final View nonVideoView;
    private final ViewGroup videoView;
    private final View loadingView;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public XWebChromeClient(View nonVideoView, ViewGroup videoView, View loadingView, XWebView webView) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        nonVideoView.setVisibility(View.INVISIBLE);
        videoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoView.removeView(customView);
        videoView.setVisibility(View.INVISIBLE);
        nonVideoView.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
