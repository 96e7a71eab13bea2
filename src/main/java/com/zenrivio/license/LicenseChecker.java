/*
 * Contract for asking whether a named feature is enabled and refreshing license state.
 */
package com.zenrivio.license;

public interface LicenseChecker {
    public boolean isFeatureEnabled2(String featureName);

    public void refresh();
}
