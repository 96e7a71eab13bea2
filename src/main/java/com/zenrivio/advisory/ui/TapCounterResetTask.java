package com.zenrivio.advisory.ui;

import java.util.TimerTask;

class TapCounterResetTask extends TimerTask{
    final DeviceIdTapListener listener;

    TapCounterResetTask(DeviceIdTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the main thread when the 5-second tap window ends.
        listener.tapCount = 0;
    }
}
