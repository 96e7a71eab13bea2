/*
 * Runnable that signalChange posts to deliver the tray's Observable notification on the tray's
 * handler.
 */
package com.zenrivio.notificationtray;

class NotifyObserversTask implements Runnable {

    final NotificationTray tray;

    NotifyObserversTask(final NotificationTray t) {
        tray = t;
    }

    @Override
    public void run() {
        tray.notifyObservers();
    }

}
