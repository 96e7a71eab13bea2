package com.zenrivio.capability.filesystemsecurity;

import com.zenrivio.capability.CapabilityStrategy;

/**
 * Strategy deciding whether the file change monitor capability is supported.
 * 
 * @see DefaultFileChangeMonitorCapabilityStrategy
 */
public interface FileChangeMonitorStrategy extends CapabilityStrategy {

}
