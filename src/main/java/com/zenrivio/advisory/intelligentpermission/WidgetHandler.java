package com.zenrivio.advisory.intelligentpermission;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the scan result, then removes the overlay after a delay when the risk level is 1.
 */
class WidgetHandler extends Handler {

    final WidgetService widget;

    WidgetHandler(WidgetService service) {
        this.widget = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            // Message 1001 is queued 6 s after the result shows. Only risk 1 closes the widget
            // then; risk 0 stays until clicked.
            widget.handler.sendEmptyMessageDelayed(1001, 6000);
            widget.scanView.setScanResult(widget.riskLevel);
            widget.scanView.setEnabled(true);
        } else if (msg.what == 1001) {
            if (widget.riskLevel == 1) {
                OverlayViewHelper.removeOverlay(widget.getApplicationContext());
                widget.stopSelf();
            }
        }
    }
}
