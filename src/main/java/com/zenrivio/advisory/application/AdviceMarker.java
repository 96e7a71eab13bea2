package com.zenrivio.advisory.application;

/**
 * Marks the objects that the advisory registration keeps as its listeners.
 */
public interface AdviceMarker {
}
