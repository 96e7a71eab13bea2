/*
 * Callback that the manager's refreshAll invokes on each refresh.
 */
package com.zenrivio.license;

public interface LicenseUpdatable {
    public void update();
}
