package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class VideoEndJsBridge {
    final VideoEnabledWebView webView;

    public VideoEndJsBridge(VideoEnabledWebView webView) {
        this.webView = webView;
    }

    /**
     * Called from page script. Without this annotation the method cannot be reached from
     * JavaScript on API 17 and later.
     */
    @JavascriptInterface
    public void notifyVideoEnd() {
        // This code is not executed in UI thread, so we must force that to happen
        new Handler(Looper.getMainLooper()).post(new HideCustomViewTask(this));
    }
}
