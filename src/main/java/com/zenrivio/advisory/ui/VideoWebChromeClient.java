package com.zenrivio.advisory.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's fullscreen video in videoLayout and hides nonVideoLayout meanwhile. The loading
 * view, if any, is shown while the video buffers.
 */
public class VideoWebChromeClient extends WebChromeClient {
    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    private VideoFullscreenListener fullscreenListener;
    private CustomViewCallback videoCallback;
    private boolean fullscreen;

    public VideoWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenListener(VideoFullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fullscreen = true;
        videoCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // Tells VideoEndJsBridge when the page's video ends, so fullscreen is left then too.
        if (webView != null) {
            webView.loadUrl("javascript:var _v=document.getElementsByTagName('video')[0];"
                    + "if(_v){_v.addEventListener('ended',function(){_VideoEnabledWebView.notifyVideoEnd();});}");
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoCallback != null) {
            videoCallback.onCustomViewHidden();
            videoCallback = null;
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView == null) {
            return super.getVideoLoadingProgressView();
        }
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    /**
     * Leaves fullscreen if a video is shown. Returns whether the back press was used for that.
     */
    public boolean onBackPressed() {
        if (fullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
