/*
 * Overlay service that, on each start, reads a package name, queues a background score request,
 * and shows a disabled ScanResultView overlay in place of any earlier one. ScoreCallback sets
 * riskLevel and posts message 1000. WidgetHandler then shows the result, enables the view and,
 * 6000 ms later, closes the overlay when the risk is 1. Tapping the view opens
 * AppPermissionActivity when riskLevel is 0, then removes the overlay and stops the service.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import com.zenrivio.advisory.ui.AppPermissionActivity;
import com.zenrivio.advisory.ui.ScanResultView;
import com.zenrivio.executor.BackgroundExecutor;

import okhttp3.Callback;

/**
 * Widget service.
 */

public class WidgetService extends Service implements View.OnClickListener {

    String packageName;
    ScanResultView scanView;
    /**
     * 0 flags a risky app and 1 a safe one, as set by evaluateRisk or by a failed request. Clicks
     * cannot read the default 0 early, because the view stays disabled until the result is shown.
     */
    int riskLevel;

    Callback scoreCallback = new ScoreCallback(this);

    Handler handler = new WidgetHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onClick(View view) {
        if (riskLevel == 0) {
            Intent intent = new Intent();
            intent.putExtra("package", packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, AppPermissionActivity.class);
            startActivity(intent);
        }
        // Cancels the pending 1001 message so the delayed close does not run after this tap has
        // already closed everything.
        handler.removeMessages(1001);
        OverlayViewHelper.removeOverlay(getApplicationContext());

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        packageName = intent.getStringExtra("package");
        BackgroundExecutor.submit2(new ScoreRequestTask(this));

        scanView = new ScanResultView(getApplicationContext());
        scanView.setOnClickListener(this);
        scanView.setEnabled(false);
        OverlayViewHelper.removeOverlay(getApplicationContext());
        OverlayViewHelper.addOverlay(getApplicationContext(), scanView, true);
        return super.onStartCommand(intent, flags, startId);
    }
}
