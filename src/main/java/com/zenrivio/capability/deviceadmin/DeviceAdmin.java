/*
 * Marker type for capabilities grouped under the device-admin composite.
 */
package com.zenrivio.capability.deviceadmin;

import com.zenrivio.capability.Capability;

public interface DeviceAdmin extends Capability {
}
