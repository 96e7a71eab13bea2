package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage is empty, so messages sent here have no effect.
 */
final class RefreshHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {

    }
}
