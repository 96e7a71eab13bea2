package com.zenrivio.capability.filesystemsecurity;

import com.zenrivio.capability.Capability;

/**
 * File operation capability interface.
 * 
 * @see DefaultFileOpCapabilityStrategy
 */
public interface FileOpCapability extends Capability {

}
