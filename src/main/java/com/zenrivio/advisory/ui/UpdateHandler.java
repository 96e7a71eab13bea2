/*
 * Refreshes the fragment's adapter for any message, on the looper thread the handler is bound to.
 */
package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final AppRecommendationFragment fragment;

    UpdateHandler(AppRecommendationFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(final Message message) {
        fragment.adapter.notifyDataSetChanged();
    }
}
