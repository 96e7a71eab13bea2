/*
 * Handles one broadcast intent received by SiteAdvisorReceiver, but only once SiteAdvisorClient
 * exists and is initialized. It chooses the work from the intent action. The daily action runs the
 * client's pending tasks. A connectivity change passes the network state to SiteAdvisorManager. A
 * package added or removed whose name matches a known browser reloads the supported-browser list
 * and asks SiteAdvisorService to register its observers again.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.Intent;
import android.util.Log;

import com.zenrivio.android.common.BrowserLauncher;
import com.zenrivio.android.common.SiteAdvisorLog;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.debug.DebugLog;

/**
 * Asynchronous task for handling broadcast messages received by
 * {@link SiteAdvisorReceiver}.
 */
class ReceiverActionTask  implements Runnable {

    /** SiteAdvisorReceiver object  */
    final SiteAdvisorReceiver receiver;
    /** Intent received in broadcast mesages */
    final Intent intent;

    /**
     * Construct ReceiverActionTask object.
     * @param receiver SiteAdvisorReceiver owner
     * @param intent Intent received in broadcast message
     */
    ReceiverActionTask(SiteAdvisorReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Any Exception or OutOfMemoryError thrown below is caught and dropped without logging, so
        // the task simply ends.
        try {
            SiteAdvisorClient client = SiteAdvisorClient.getInstance();
            // Intents that arrive before initialization are dropped, not queued for later.
            if (client == null || !SiteAdvisorClient.isInitialized() ) {
                //havn't got initialzed, nothing should be done.
                return;
            }


            String action = intent.getAction();
            // The constant is on the left, so a null action does not throw in this first
            // comparison.
            if ("com.zenrivio.android.intent.action.SAM_DAILY".equals(action)) {
                client.runPendingTasks();
            }
             else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // When the "noConnectivity" extra is absent it reads as false, so networkEnabled
                // is true.
                boolean networkEnabled = !intent.getBooleanExtra("noConnectivity", false);

                if (DebugLog.isLoggable("SiteAdvisorReceiver", Log.DEBUG)) {
                    SiteAdvisorLog.log("Reciever detected network state "
                            + "network enabled: " + networkEnabled);
                }
                SiteAdvisorManager samanager = SiteAdvisorManager
                        .getInstance();
                // With no manager instance the state change is not delivered anywhere.
                if (samanager != null) {
                    samanager.onNetworkStateChanged(networkEnabled);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
                    || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String dataStr;
                // An add or remove intent with no data URI has no package to match, so nothing is
                // reloaded.
                if (intent.getData() == null) {
                    return;
                }
                dataStr = intent.getDataString();
                // "package:" is 8 characters, so "package:com.example.app" becomes
                // "com.example.app"; the length test rules out an empty name.
                if (dataStr != null && dataStr.startsWith("package:")
                        && dataStr.length() > 8) {
                    dataStr = dataStr.substring(8);
                    boolean reloadBrowserList = false;
                    // The !reloadBrowserList test stops the scan at the first browser whose
                    // component package matches.
                    for (int i = 0; i < BrowserLauncher.browsers.length
                            && !reloadBrowserList; i++) {
                        if (dataStr.equals(
                                BrowserLauncher.browsers[i].component
                                        .getPackageName())) {
                            reloadBrowserList = true;
                        }
                    }
                    // The browser list is reloaded first, and the service re-registers its
                    // observers only after that; a null service skips that second step.
                    if (reloadBrowserList) {
                        ConfigManager2.getInstance()
                                .runtimeConfig.loadSupportedBrowsers();
                        SiteAdvisorService sacservice = SiteAdvisorService
                                .getInstance();
                        if (sacservice != null) {
                            sacservice.registerObservers();
                        }
                    }
                }

            }
        }
        catch (OutOfMemoryError error) { //just ignore that for receiver threads.
        } catch (Exception ex) {
        }
    }

}
