package com.zenrivio.advisory.interfaces;

/**
 * A user's profile; no member is used.
 */
public interface ProfileInterface {
}
