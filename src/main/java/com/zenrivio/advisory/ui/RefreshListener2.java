/*
 * On a pull-to-refresh gesture, resets WebActivity's progress bar to zero and reloads the current
 * page in its WebView.
 */
package com.zenrivio.advisory.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
        final WebActivity activity;

        RefreshListener2(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.progressBar.setProgress(0);
            activity.webView.reload();
        }
    }
