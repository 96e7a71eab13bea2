/*
 * When run, passes its SyncData to syncApplicationData on the advice database obtained through the
 * manager's static application context.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.SyncData;

class SyncDataTask implements Runnable {
    final PackageChangeManager manager;
    final SyncData data;

    SyncDataTask(PackageChangeManager manager, SyncData data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        AdviceDatabase.getInstance(PackageChangeManager.appContext).syncApplicationData(this.data);
    }
}
