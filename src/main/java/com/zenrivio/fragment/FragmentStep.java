package com.zenrivio.fragment;

/**
 * One step of a fragment flow; the hosting activity is told when a step is done.
 */
public interface FragmentStep {
}
