package com.zenrivio.advisory.interfaces;

/**
 * One of a user's authentications; no member is used.
 */
public interface AuthenticationInterface {
}
