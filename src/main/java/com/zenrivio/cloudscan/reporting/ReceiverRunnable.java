/*
 * Runnable that hands a stored intent back to CloudScanReceiver.handleIntent, so the handling can
 * run on whichever thread executes it.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Intent;

class ReceiverRunnable implements Runnable {
    final CloudScanReceiver receiver;
    final Intent intent;

    ReceiverRunnable(CloudScanReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.handleIntent(intent);
    }
}
