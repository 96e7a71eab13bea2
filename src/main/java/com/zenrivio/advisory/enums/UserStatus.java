package com.zenrivio.advisory.enums;

/**
 * Defines user status for the advice.
 */

public enum UserStatus {
    /**
     * Declared order fixes each ordinal: Active 0, Blocked 1.
     */
    Active,
    Blocked,
}
