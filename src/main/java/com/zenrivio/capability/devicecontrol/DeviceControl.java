/*
 * Marker type for capabilities grouped under the device-control composite.
 */
package com.zenrivio.capability.devicecontrol;

import com.zenrivio.capability.Capability;

public interface DeviceControl extends Capability {
}
