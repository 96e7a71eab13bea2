package com.zenrivio.capability.filesystemsecurity;

import com.zenrivio.capability.CapabilityStrategy;

/**
 * Strategy deciding whether the file operation capability is supported.
 * 
 * @see DefaultFileOpCapabilityStrategy
 */
public interface FileOpStrategy extends CapabilityStrategy {

}
