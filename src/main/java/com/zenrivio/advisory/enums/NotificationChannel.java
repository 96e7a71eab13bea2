package com.zenrivio.advisory.enums;

/**
 * Defines notification channel for the advice.
 */

public enum NotificationChannel
{
    /**
     * Declared order fixes each ordinal: Overlay 0, CloseDialogue 1, SystemNotification 2.
     */
    Overlay,
    CloseDialogue,
    SystemNotification,
}
