package com.zenrivio.advisory.interfaces;

/**
 * The user a device is registered for.
 */
public interface UserInterface {

    String getEmail();

    String getSecondaryId();

    void setEmail(String email);

    void setsecondaryId(String secondaryId);
}
