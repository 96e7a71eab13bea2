/*
 * Runs on the background executor after an app-details reply comes back with a non-2xx status,
 * passing the current application's package to removeApplication.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;

class RemoveAppOnFailureTask implements Runnable {
    final AppDetailsResponseCallback callback;

    RemoveAppOnFailureTask(AppDetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String packageName = this.callback.manager.currentApplication.getPackageName();
        AdviceDatabase.getInstance(PackageChangeManager.appContext).removeApplication(packageName, 1);
    }
}
