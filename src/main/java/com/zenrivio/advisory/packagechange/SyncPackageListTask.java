/*
 * When run, adds its package list to the advice database through addApplications, using the
 * manager's static application context rather than one of its own.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;

import java.util.List;

class SyncPackageListTask implements Runnable {
    final ResponseCallback handler;
    final List packages;

    SyncPackageListTask(com.zenrivio.advisory.packagechange.ResponseCallback handler, List packages) {
        this.handler = handler;
        this.packages = packages;
    }

    @Override
    public void run() {
        AdviceDatabase.getInstance(PackageChangeManager.appContext).addApplications(this.packages, 1);
    }
}
