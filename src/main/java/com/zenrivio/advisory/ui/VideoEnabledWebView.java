package com.zenrivio.advisory.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that plays page videos in fullscreen. It keeps its VideoWebChromeClient, so the page's
 * notice that a video ended (through VideoEndJsBridge) can leave fullscreen.
 */
public class VideoEnabledWebView extends WebView {
    /**
     * Null until a VideoWebChromeClient is set.
     */
    VideoWebChromeClient chromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The bridge is reached from page script, which needs JavaScript.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof VideoWebChromeClient) {
            chromeClient = (VideoWebChromeClient) client;
            addJavascriptInterface(new VideoEndJsBridge(this), "_VideoEnabledWebView");
        }
        super.setWebChromeClient(client);
    }
}
