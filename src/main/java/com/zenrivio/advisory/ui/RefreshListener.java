/*
 * Turns a swipe-to-refresh gesture into a background pull. onRefresh only submits a PullRunnable
 * to the shared executor, so the gesture callback returns at once.
 */
package com.zenrivio.advisory.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AppAdviceActivity activity;

    RefreshListener(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PrivacyAdvisoryComponent.executor.submit(new PullRunnable(this));
    }
}
