/*
 * Marker type for capabilities grouped under the pre-installation monitor composite.
 */
package com.zenrivio.capability.applicationsecurity;

import com.zenrivio.capability.Capability;

public interface AppPreInstallationMonitor extends Capability {
}
