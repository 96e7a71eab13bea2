package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.app.ToastMaker;

class DeviceIdTapListener implements android.view.View.OnClickListener{
    final DashboardActivity dashboard;

    DeviceIdTapListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    int tapCount;
    @Override
    public void onClick(View arg0) {
        // The first tap opens a 5-second window, and each window posts a delayed task on the main
        // thread. When the window ends, TapCounterResetTask sets the count back to zero.
        if(tapCount == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new TapCounterResetTask(this), 5000);
        }
        tapCount++;
        // The fifth tap inside the window shows the decrypted ticket as the device ID and restarts
        // the count.
        if(tapCount > 4) {
            tapCount = 0;
            ToastMaker.makeToast(dashboard, "Device ID : " + Utility.getDecryptedTicket(dashboard), 1000).show();
        }
    }
}
