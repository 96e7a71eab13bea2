package com.zenrivio.notificationtray;

/**
 * User defined tag attached to a notification entry.
 */
public interface NotificationTag {

}
