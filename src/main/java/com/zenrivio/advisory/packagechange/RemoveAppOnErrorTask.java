/*
 * Runs on the background executor after an app-details request fails with no reply, passing the
 * current application's package to removeApplication.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;

class RemoveAppOnErrorTask implements Runnable {
    final AppDetailsResponseCallback callback;

    RemoveAppOnErrorTask(AppDetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String packageName = this.callback.manager.currentApplication.getPackageName();
        AdviceDatabase.getInstance(PackageChangeManager.appContext).removeApplication(packageName, 1);
    }
}
