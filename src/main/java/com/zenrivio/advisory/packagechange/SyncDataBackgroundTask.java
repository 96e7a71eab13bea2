/*
 * When run, hands its one SyncData snapshot to syncApplicationData on the database bound to the
 * manager's static context; the manager reference is only stored.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.SyncData;

class SyncDataBackgroundTask implements Runnable {
    final PackageChangeManager manager;
    final SyncData data;

    SyncDataBackgroundTask(PackageChangeManager manager, SyncData data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        AdviceDatabase.getInstance(PackageChangeManager.appContext).syncApplicationData(this.data);
    }
}
