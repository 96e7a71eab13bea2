/*
 * Timer task whose every tick, on the Timer's thread, first sends the XML and then uploads stored
 * reports.
 */
package com.zenrivio.instrumentation;

import java.util.TimerTask;

class InstrumentationSendTask extends TimerTask {

    final InstrumentationManager manager;

    InstrumentationSendTask(InstrumentationManager mgr) {
        super();
        manager = mgr;
    }

    @Override
    public void run() {
        manager.sendInstrumentation();
        manager.sendPendingReports();
    }

}
