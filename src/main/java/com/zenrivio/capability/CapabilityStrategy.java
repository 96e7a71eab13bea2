package com.zenrivio.capability;

import java.util.Collection;

/**
 *  Logical evaluation of multiple capabilities
 */
public interface CapabilityStrategy {
    /**
     * Decides from the given capabilities whether the combined feature counts as enabled.
     */
    boolean isSatisfied(Collection<Capability> capabilities);
}
