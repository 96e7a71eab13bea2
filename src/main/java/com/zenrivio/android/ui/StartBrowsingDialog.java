/*
 * Shows a spinner dialog while the default browser is launched. onCreate calls showDialog(1), and
 * onCreateDialog then builds the DismissDialogHandler and the progress dialog and starts a
 * LaunchBrowserThread. That thread waits one second, calls launchBrowser off the UI thread, then
 * sends a message to the handler, which dismisses the dialog and finishes the activity. Pausing
 * the activity also finishes it.
 */
package com.zenrivio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;

import com.zenrivio.android.core.BrowserEntry;
import com.zenrivio.android.common.BrowserLauncher;
import com.zenrivio.android.common.SiteAdvisorLog;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.config.RuntimeConfig;
import com.zenrivio.android.siteadvisor.service.SiteAdvisorManager;
import com.zenrivio.resources2.StringIds;

import java.util.List;

/**
 * Implement "starting browser" dialog.
 */
public class StartBrowsingDialog extends Activity {
    /**
     * This is set in onCreateDialog; DismissDialogHandler dismisses it and then sets it to null.
     */
    ProgressDialog progressDialog;
    /**
     * It is created on the UI thread in onCreateDialog, so the message sent from
     * LaunchBrowserThread is handled on that thread.
     */
    Handler handler;

    /**
     * Start the default browser on the device.
     * 
     * */
    final void launchBrowser() {
        RuntimeConfig config = null;
        if (ConfigManager2.getInstance() != null) {
            config = ConfigManager2.getInstance().runtimeConfig;
        }

        // When there is no ConfigManager2 instance or runtime config, no browser is launched, but
        // the dialog is still dismissed afterwards.
        if (config != null) {
            ComponentName defaultBrowser = null;
            defaultBrowser = config.getDefaultBrowser();
            // With no default browser, the first supported browser is used. If that list is empty,
            // defaultBrowser stays null and is still passed to launch.
            if (defaultBrowser == null) {
                List<BrowserEntry> supportedBrowsers = config.getSupportedBrowsers();
                if (!supportedBrowsers.isEmpty()) {
                    defaultBrowser = supportedBrowsers.get(0).component;
                }
            }
            try {
                BrowserLauncher.launch(ConfigManager2.getInstance().runtimeConfig.context,
                        defaultBrowser);
            } catch (Exception startEx) {
                // A failed launch is only logged, so the thread still goes on to dismiss the
                // dialog.
                SiteAdvisorLog.error("Unable to show launch browser", startEx);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no SiteAdvisorManager, the activity closes without showing the dialog.
        if (SiteAdvisorManager.getInstance() == null) {
            finish();
        } else {
            showDialog(1);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        //create a new handler
        handler = new DismissDialogHandler(this);

        // The handler is assigned before the thread starts, because the thread reads
        // dialog.handler when it finishes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog
                .setMessage(getApplicationContext().getString(StringIds.start_browsing_title));

        //create a thread which launches browser after some delay.
        LaunchBrowserThread thread = new LaunchBrowserThread(this);
        thread.start();
        return progressDialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the activity; the background thread still runs to the end and
        // sends its dismiss message.
        finish();
    }
}
