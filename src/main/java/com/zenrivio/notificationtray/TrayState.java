/*
 * Holds what the tray last pushed to the status bar; updateTrayContent compares against it to skip
 * redundant updates.
 */
package com.zenrivio.notificationtray;

class TrayState {

    boolean showing = false;

    CharSequence ticker = null, contentText = null;

    int number = 0;

    NotificationEntry event = null;

}
