/*
 * Runnable that LicenseManagerImpl.refresh submits to the background executor to run refreshAll.
 */
package com.zenrivio.license;

class LicenseRefreshTask implements Runnable {

    final LicenseManagerImpl manager;

    LicenseRefreshTask(final LicenseManagerImpl manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refreshAll();
    }

}
