package com.zenrivio.advisory.ui;

import java.util.TimerTask;

class TapCounterResetTask extends TimerTask{
    final DeviceIdTapListener listener;

    TapCounterResetTask(DeviceIdTapListener lsn) {
        listener = lsn;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, not the UI thread, when the 5-second tap window ends.
        listener.tapCount = 0;
    }
}
