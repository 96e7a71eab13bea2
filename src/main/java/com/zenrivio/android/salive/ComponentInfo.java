/*
 * Mutable record of one registered component's update state; null hash and rank -1 mark unset
 * values.
 */
package com.zenrivio.android.salive;

/**
 * Holds component information
 *
 */
class ComponentInfo {
    String name;
    String hash = null;
    long date;
    UpdateHandler handler;
    int rank = -1;
}
