/*
 * A queued ticker: its texts, its priority for the minLevel filter, and its source entry.
 */
package com.zenrivio.notificationtray;

class PendingTicker {

    CharSequence ticker, text;

    int priority;
    
    NotificationEntry entry;

}
