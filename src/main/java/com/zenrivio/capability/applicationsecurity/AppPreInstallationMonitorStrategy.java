/*
 * Strategy type that decides the pre-installation monitor composite's enabled state.
 */
package com.zenrivio.capability.applicationsecurity;

import com.zenrivio.capability.CapabilityStrategy;

public interface AppPreInstallationMonitorStrategy extends CapabilityStrategy {
}
