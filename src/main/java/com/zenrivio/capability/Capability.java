/*
 * Contract for a named feature that reports whether it is enabled.
 */
package com.zenrivio.capability;

public interface Capability {
    String getName();
    boolean isEnabled();
}
