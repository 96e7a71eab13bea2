/*
 * Abstract base that ties the device classes to DeviceInterface and adds no members of its own.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.advisory.interfaces.DeviceInterface;

public abstract class BaseDevice implements DeviceInterface {
}
