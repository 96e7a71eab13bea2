/*
 * Extends the video-capable chrome client so that page progress, from 0 to 100, drives
 * WebActivity's refresh spinner and progress bar.
 */
package com.zenrivio.advisory.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

class ProgressChromeClient extends VideoWebChromeClient {
        final WebActivity activity;


        ProgressChromeClient(WebActivity activity, View view, ViewGroup viewgroup, View view1, VideoEnabledWebView videoenabledwebview) {
            super(view, viewgroup, view1, videoenabledwebview);
            this.activity = activity;
        }


        @Override
        public void onProgressChanged(WebView view, int progress) {
            // During a pull-to-refresh the spinner stops at 50 percent or more, without touching
            // the bar. Otherwise the bar shows below 98 and hides from 98; a refresh still below
            // 50 updates the bar through the last branch.
            if (activity.swipeRefresh.isRefreshing() && progress >= 50) {
                activity.swipeRefresh.setRefreshing(false);
            } else if (progress >= 98) {
                activity.progressBar.setVisibility(View.GONE);
                activity.progressBar.setProgress(progress);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(progress);
            }
        }
    }
