/*
 * Stands in for the SDK's "h5sdk" module (the vendor's H5 page container): openH5View loads "h5url",
 * with the other params added as query parameters, in a WebView dialog.
 */
package com.elvano.bcore.module.h5sdk;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Module registered as "h5sdk".
 */
public class H5sdkModule extends BCoreModule {

    public static H5sdkModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final H5sdkModule mInstance = new H5sdkModule();
    }

    private H5sdkModule() {
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> params) {
        return ClassUtils.invoke(this, "h5sdk", functionName, params);
    }

    public void openH5View(Map<String, Object> params) {
        Object h5url = params.get("h5url");
        if (mActivity == null || h5url == null || TextUtils.isEmpty(h5url.toString())) {
            BCoreLog.e("h5sdk openH5View: no activity or no h5url");
            return;
        }
        Uri.Builder url = Uri.parse(h5url.toString()).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!"h5url".equals(entry.getKey()) && entry.getValue() != null) {
                url.appendQueryParameter(entry.getKey(), entry.getValue().toString());
            }
        }
        WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.build().toString());
        Dialog dialog = new Dialog(mActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }

    @Override
    public String getModuleName() {
        return "h5sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
