/*
 * Enum whose single constant, Android, carries the string id "0" in a private field.
 */
package com.zenrivio.advisory.enums;

/**
 * Operating systems with their ids.
 */

public enum OperatingSystem
{
    Android ("0");

    private String id;

    OperatingSystem(String id)
    {
        this.id = id;
    }

    private String getId()
    {
        return this.id;
    }
}
