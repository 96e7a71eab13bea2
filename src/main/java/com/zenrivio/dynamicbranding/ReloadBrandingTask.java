/*
 * Delayed retry after a failed pass: requests branding with no listener, so a pass starts only if
 * the state is ready.
 */
package com.zenrivio.dynamicbranding;

class ReloadBrandingTask implements Runnable {

    final DynamicBrandingManagerImpl manager;

    ReloadBrandingTask(DynamicBrandingManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestBranding(null);
    }
}
