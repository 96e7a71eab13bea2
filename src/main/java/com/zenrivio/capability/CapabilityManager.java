package com.zenrivio.capability;

/**
 * Registry of capabilities, registered as the "mfe:CapabilityManager" component.
 */
public interface CapabilityManager {
    /**
     * @return the capability added under the name, or null
     */
    Capability getCapability(String name);
}
