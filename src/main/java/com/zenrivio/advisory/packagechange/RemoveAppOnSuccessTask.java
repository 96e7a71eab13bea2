/*
 * Runs on the background executor after a successful app-details reply and deletes every stored
 * advice for the current application's package, read at run time.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;

class RemoveAppOnSuccessTask implements Runnable {
    final AppDetailsResponseCallback callback;

    RemoveAppOnSuccessTask(AppDetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String packageName = this.callback.manager.currentApplication.getPackageName();
        AdviceDatabase.getInstance(PackageChangeManager.appContext).deleteAdvicesForPackage(packageName);
    }
}
