/*
 * Runnable posted on the tray's handler that runs one refreshTray pass.
 */
package com.zenrivio.notificationtray;

class RefreshTask implements Runnable {

    final NotificationTray tray;

    RefreshTask(final NotificationTray t) {
        tray = t;
    }

    @Override
    public void run() {
        tray.refreshTray();
    }

}
