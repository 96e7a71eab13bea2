/*
 * Strategy type that decides the device-control composite's enabled state.
 */
package com.zenrivio.capability.devicecontrol;

import com.zenrivio.capability.CapabilityStrategy;

public interface DeviceControlStrategy extends CapabilityStrategy {
}
