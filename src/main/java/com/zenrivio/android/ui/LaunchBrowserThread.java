package com.zenrivio.android.ui;

import com.zenrivio.android.common.SiteAdvisorLog;

/**
 * Separate thread for launching the browser and then closing the
 * "starting browser" dialog.
 */
class LaunchBrowserThread extends Thread {
    /** StartBrowsingDialog object */
    final StartBrowsingDialog dialog;

    /**
     * Construct LaunchBrowserThread object.
     * @param dialog StartBrowsingDialog object
     */
    LaunchBrowserThread(StartBrowsingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        //intentionally delay and allow application to finish launching.
        try {
            // An interrupt only cuts the wait short; the browser is still launched.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            SiteAdvisorLog.error("LaunchBrowser thread interrupted", e);
        }

        // Afterwards the dismiss message is sent through the handler so the dialog closes on the
        // UI thread.
        dialog.launchBrowser();
        //dismiss the dialog when thread is done
        dialog.handler.sendEmptyMessage(1);
    }
}
