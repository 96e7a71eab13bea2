package com.zenrivio.monitor;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.debug.DebugLog;

import java.util.Iterator;

/**
 * Accessibility service that forwards events and on/off changes to callbacks registered through
 * addCallback.
 */
public class MMSAccessibilityService extends AccessibilityService {
    static final String logTag = MMSAccessibilityService.class.getName();
    /**
     * Static, so callbacks added before the service is created still receive its events.
     */
    private static final CountedCollection<AccessibilityCallback> callbacks = new SortedCollection<AccessibilityCallback>(
            1);
    AccessibilityManager.AccessibilityStateChangeListener stateListener = null;
    AccessibilityManager accessibilityManager;

    /**
     * Callbacks run one after another while the service lock is held, so a slow callback delays
     * later events and state changes.
     */
    private synchronized void dispatchEvent(AccessibilityEvent event) {
        if (callbacks.size() > 0) {
            Iterator<AccessibilityCallback> iterator = callbacks.asCollection()
                    .iterator();
            AccessibilityCallback callback;

            while (iterator.hasNext()) {
                callback = iterator.next();
                callback.onAccessibilityEvent(event);
            }
        }
    }

    /**
     * Before Lollipop this is reached through the state listener. From Lollipop on it is reached
     * from onServiceConnected and onUnbind.
     */
    void dispatchStateChange(boolean isEnabled) {
        synchronized (this) {
            if (callbacks.size() > 0) {
                Iterator<AccessibilityCallback> iterator = callbacks.asCollection()
                        .iterator();
                AccessibilityCallback callback;

                while (iterator.hasNext()) {
                    callback = iterator.next();
                    callback.onServiceStateChanged(isEnabled);
                }
            }
        }
    }

    protected static void addCallback(AccessibilityCallback callback) {
        // Adding the same callback twice still delivers each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Configures the flags, event types and feedback type of the service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void configureServiceInfo() {
        AccessibilityServiceInfo info = null;
        // From JELLY_BEAN on, this starts from the current service info, so fields not set below
        // keep their declared values. Earlier levels start from empty info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            info = getServiceInfo();
        } else {
            info = new AccessibilityServiceInfo();
        }
        // Flags are assigned, not combined, so any previous flags are dropped.
        info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
                | AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;

        // Listens to text selection changes and window state changes.
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;

        // Don't provide any haptic/audible feedback.
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
                | AccessibilityServiceInfo.FEEDBACK_VISUAL;

        // Sets the information of the service.
        setServiceInfo(info);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void finalize() {
        // Only the pre-Lollipop path registers a listener in onCreate, so only then is there one
        // to remove.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && AppMonitorPolicy.isPreLollipop()) {
            if (accessibilityManager != null)
                accessibilityManager
                        .removeAccessibilityStateChangeListener(stateListener);
            stateListener = null;
        }
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
            DebugLog.debug(logTag, "onAccessibilityEvent("
                    + Integer.toHexString(event.getEventType()) + ", "
                    + event.getPackageName() + ", " + event.getClassName() + ") event Source = " + event.getSource());
        }

        // pass the event
        dispatchEvent(event);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug(logTag, "Accessibility service is onCreate");

        // Registered only from ICE_CREAM_SANDWICH up to before Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && AppMonitorPolicy.isPreLollipop()) {
            // register AccessibilityStateChangeListener
            stateListener = new AccessibilityStateListener(this);
            accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityManager.addAccessibilityStateChangeListener(stateListener);
        }
    }

    @Override
    public void onInterrupt() {
        DebugLog.debug(logTag, "onInterrupt()");
    }

    @Override
    protected void onServiceConnected() {
        DebugLog.debug(logTag, "Accessibility service is connected");

        // Reconfigures the service only when running tasks is not the chosen policy. Otherwise the
        // declared configuration stays.
        if (AppMonitorPolicy.getInstance(getApplicationContext()).getPolicy()
                != AppMonitorPolicy.MonitorPolicy.POLICY_GET_RUNNING_TASKS) {
            configureServiceInfo();
        }

        // From Lollipop on, no state listener is registered, so report the state here.
        if (!AppMonitorPolicy.isPreLollipop()) {
            dispatchStateChange(true);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds.
        super.onUnbind(intent);
        DebugLog.debug(logTag, "Accessibility service is unbind");
        if (!AppMonitorPolicy.isPreLollipop()) {
            dispatchStateChange(false);
        }
        return false;
    }
}
