package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.zenrivio.advisory.R;

/**
 * Shows the page of the intent's data URL, with a progress bar, pull to refresh and fullscreen
 * video. On a block page the left button opens the extra "anyUrl" anyway, and the right button
 * leaves through callOnJs.
 */
public class WebActivity extends Activity {
    String anyUrl;
    VideoEnabledWebView webView;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    private VideoWebChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_activity);
        anyUrl = getIntent().getStringExtra("anyUrl");
        webView = (VideoEnabledWebView) findViewById(R.id.web_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        chromeClient = new ProgressChromeClient(this, findViewById(R.id.web_content),
                (ViewGroup) findViewById(R.id.video_layout), null, webView);
        chromeClient.setFullscreenListener(new FullscreenListener(this));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new BlockPageWebViewClient(this));
        // The block page's right button calls android.callOnJs().
        webView.addJavascriptInterface(this, "android");
        swipeRefresh.setOnRefreshListener(new RefreshListener2(this));

        if (getIntent().getDataString() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
    }

    /**
     * The block page's right button: leave the page.
     */
    @JavascriptInterface
    public void callOnJs() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Fullscreen video is left first, then the page history is walked back.
        if (chromeClient.onBackPressed()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
