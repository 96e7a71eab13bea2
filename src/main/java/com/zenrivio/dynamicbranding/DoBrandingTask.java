/*
 * Runnable that requestBranding submits to BackgroundExecutor; it runs one branding pass.
 */
package com.zenrivio.dynamicbranding;

class DoBrandingTask implements Runnable {

    final DynamicBrandingManagerImpl manager;

    DoBrandingTask(DynamicBrandingManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.doDynamicBranding();
    }
}
