/*
 * User part of the registration body, read from preferences and paired with the device in
 * DeviceInfo. Email and secondary id start empty and have getters and setters. Profile, devices,
 * authentications and status start null and have no accessors in this class.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.advisory.enums.UserStatus;
import com.zenrivio.advisory.interfaces.AuthenticationInterface;
import com.zenrivio.advisory.interfaces.DeviceInterface;
import com.zenrivio.advisory.interfaces.ProfileInterface;
import com.zenrivio.advisory.interfaces.UserInterface;

import java.util.List;

public class User implements UserInterface {
    String SecondaryId;
    String Email;
    ProfileInterface Profile;
    List<DeviceInterface> Devices;
    List<AuthenticationInterface> Authentications;
    UserStatus status;

    /**
     * The empty strings give getEmail and getSecondaryId a non-null value before any setter runs.
     */
    public User() {
        SecondaryId = "";
        Email = "";
        Profile = null;
        Devices = null;
        Authentications = null;
        status = null;
    }

    @Override
    public String getEmail() {
        return Email;
    }

    @Override
    public String getSecondaryId() {
        return SecondaryId;
    }

    @Override
    public void setEmail(String Email) {
        this.Email = Email;
    }

    @Override
    public void setsecondaryId(String SecondaryId) {
        this.SecondaryId = SecondaryId;
    }

}
