package com.zenrivio.capability.filesystemsecurity;

import com.zenrivio.capability.Capability;

/**
 * File change monitor capability interface.
 * 
 * @see DefaultFileChangeMonitorCapabilityStrategy
 */
public interface FileChangeMonitorCapability extends Capability {

}
