package com.zenrivio.advisory.packagechange;

/**
 * Told once when a countdown or a package change has finished.
 */
public interface PackageChangeCallback {
    void onComplete();
}
