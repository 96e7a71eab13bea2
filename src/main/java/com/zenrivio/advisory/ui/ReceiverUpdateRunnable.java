/*
 * Refreshes the inbox title after AdviceReceiver changes the list; it runs through the activity's
 * handler.
 */
package com.zenrivio.advisory.ui;

class ReceiverUpdateRunnable implements Runnable {
    final AdviceReceiver receiver;

    ReceiverUpdateRunnable(AdviceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.updateTitle();
    }
}
