/*
 * Handler that traces each dispatched message with PerformanceAnalyzer and logs, rather than
 * rethrows, anything the message's handling throws.
 */
package com.zenrivio.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.PerformanceAnalyzer;

public class MeasurableHandler extends Handler {

    public MeasurableHandler() {
        super();
    }

    public MeasurableHandler(Looper looper) {
        super(looper);
    }

    public MeasurableHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        long token = PerformanceAnalyzer.beginTrace(msg);
        try {
            super.dispatchMessage(msg);
        } catch (Throwable ex) {
            DebugLog.warnWithThrowable("MeasurableHandler", "dispatchMessage()", ex);
        }
        // Runs after the catch, so the trace opened for this message is closed even when dispatch
        // failed.
        PerformanceAnalyzer.endTrace(msg, token);
    }
}
