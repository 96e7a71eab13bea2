package com.zenrivio.advisory.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenrivio.advisory.application.Refreshable;
import com.zenrivio.advisory.packagechange.PackageChangeCallback;

/**
 * Countdown like CountDownTimer, but it runs on the main looper whatever thread builds it: the
 * tick listener is told every tick, the finish listener once when the time is up. cancel stops
 * both.
 */
public class CounterTimer {

    private final long millisInFuture;
    private final long tickInterval;
    private final PackageChangeCallback finishListener;
    private final Refreshable tickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - android.os.SystemClock.elapsedRealtime();
            if (left <= 0) {
                if (finishListener != null) {
                    finishListener.onComplete();
                }
                return;
            }
            if (tickListener != null) {
                tickListener.onRefresh();
            }
            handler.postDelayed(this, Math.min(left, tickInterval));
        }
    };

    public CounterTimer(long millisInFuture, long tickInterval, PackageChangeCallback finishListener) {
        this(millisInFuture, tickInterval, finishListener, null);
    }

    public CounterTimer(long millisInFuture, long tickInterval, PackageChangeCallback finishListener,
            Refreshable tickListener) {
        this.millisInFuture = millisInFuture;
        this.tickInterval = tickInterval;
        this.finishListener = finishListener;
        this.tickListener = tickListener;
    }

    public synchronized void start() {
        handler.removeCallbacks(tick);
        stopTime = android.os.SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
    }
}
