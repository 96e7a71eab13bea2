package com.zenrivio.android.config;

/**
 * The safe browsing feature's state as the application sees it: ready once the EULA is
 * accepted, its service started once the component is enabled. Both are kept in
 * {@link RuntimeConfig}.
 */
public class FeatureConfig {

    private final RuntimeConfig runtimeConfig;

    FeatureConfig( RuntimeConfig runtimeConfig ) {
        this.runtimeConfig = runtimeConfig;
    }

    public boolean isFeatureEnabled() {
        return runtimeConfig.isEnabled();
    }

    public void readyFeature( boolean ready ) {
        runtimeConfig.setEnabled( ready );
    }

    public boolean isServiceStarted() {
        return runtimeConfig.isStarted();
    }

    public void startService() {
        runtimeConfig.start();
    }
}
