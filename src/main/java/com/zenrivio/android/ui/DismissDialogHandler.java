package com.zenrivio.android.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Auxiliary handler class for posting a close dialog message.
 */
class DismissDialogHandler extends Handler {
    /** StartBrowsingDialog object */
    final StartBrowsingDialog dialog;

    /**
     * Construct DismissDialogHandler object.
     * @param dialog StartBrowsingDialog object
     */
    DismissDialogHandler(StartBrowsingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        //called when the thread is done launching the browser.
        if (dialog.progressDialog != null) {
            // Clearing the field makes any later message skip the dismiss; finish still runs each
            // time.
            dialog.progressDialog.dismiss();
            dialog.progressDialog = null;
        }
        // Runs on the UI thread that created this handler.
        dialog.finish();
    }
}
