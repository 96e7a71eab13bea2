package com.zenrivio.app;

import com.zenrivio.utils.SyncListener;

/**
 * @see BaseActivity
 */
class ProgressOverlayListener implements SyncListener {
    final BaseActivity activity;

    /**
     * @param activity the activity listener handler on
     */
    ProgressOverlayListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        // The layer change is posted to the UI thread because view work must run there.
        activity.runOnUiThread(new ShowProgressOverlayRunnable(ProgressOverlayListener.this));
    }
}
