package com.zenrivio.advisory.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.ResultCallback;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the user to turn on the accessibility service. Its button opens the accessibility settings
 * and polls, while the user is there, until the service is on; then the dashboard opens.
 */
public class AccessibilityGuideDialog extends Dialog {

    /**
     * Armed before the settings screen opens; reports the screen the user came back from.
     */
    final SettingsMonitor monitor;

    /**
     * Runs GuideRefreshTask once a second while polling; null before the first poll, cancelled
     * once polling stops.
     */
    Timer timer;

    public AccessibilityGuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accessibility_guide_dialog);
        findViewById(R.id.accessibility_guide_button).setOnClickListener(new AccessibilitySettingsListener(this));
        monitor = new SettingsMonitor(new AccessibilityDialogCallback(this));
    }

    /**
     * Starts checking once a second whether the service has been turned on.
     */
    final void startPolling() {
        dismissGuide();
        final Runnable refreshTask = new GuideRefreshTask(this);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshTask.run();
            }
        }, 1000, 1000);
    }

    /**
     * Called when the host pauses. Without an armed monitor the user did not leave for the
     * settings screen, so there is nothing to poll for.
     */
    final void stopMonitoring() {
        if (!monitor.isArmed()) {
            dismissGuide();
        }
    }

    /**
     * Called when the host resumes: the user has left the settings screen. The dialog closes once
     * the service is on.
     */
    final void refreshState() {
        monitor.report(getContext().getClass().getName());
        if (Utility.isAccessibilityServiceEnabled(getContext())) {
            onAccessibilityEnabled();
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Stops polling.
     */
    final void dismissGuide() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Marks the accessibility setup done.
     */
    final void onAccessibilityEnabled() {
        monitor.disarm();
        PreferenceStorage.getInstance(getContext()).setSetupAccessibility(true);
    }

    /**
     * Remembers that the user was sent to the accessibility settings and, once armed, reports the
     * screen they come back to.
     */
    static class SettingsMonitor {
        private final ResultCallback callback;
        private boolean armed;

        SettingsMonitor(ResultCallback callback) {
            this.callback = callback;
        }

        final void prepare() {
            armed = true;
        }

        final boolean isArmed() {
            return armed;
        }

        final void disarm() {
            armed = false;
        }

        /**
         * Reports the screen now in front, once per prepare().
         */
        final void report(String screen) {
            if (armed) {
                armed = false;
                callback.onResult(screen == null ? "" : screen);
            }
        }
    }
}
