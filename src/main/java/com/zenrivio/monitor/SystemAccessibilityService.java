package com.zenrivio.monitor;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.debug.DebugLog;

import java.util.Iterator;

/**
 * Forwards window events and connect/unbind state to MonitorListener callbacks.
 */
public class SystemAccessibilityService extends AccessibilityService {
    private static final String logTag = SystemAccessibilityService.class.getName();
    private static final CountedCollection<MonitorListener> callbacks = 
            new SortedCollection<MonitorListener>();
    
    /**
     * If the accessibility service is connected.
     *
     * The default value is true.
     */
    public static boolean connected = true;

    private void dispatchEvent(AccessibilityEvent event) {
    	if (callbacks.size() > 0) {
	        // This is the same collection, not a snapshot, so changes made during iteration affect
	        // the loop.
	        CountedCollection<MonitorListener> copied = callbacks;
	        Iterator<MonitorListener> iterator = copied.asCollection().iterator();
	        MonitorListener callback;
	
	        while (iterator.hasNext()) {
	            callback = iterator.next();
	            callback.onAccessibilityEvent(event);
	        }
        }
    }
    
    /**
     * Connect and unbind are reported through onScreenStateChanged.
     */
    private void dispatchStateChange(boolean isEnabled){
    	if (callbacks.size() > 0) {
	        CountedCollection<MonitorListener> copied = callbacks;
	        Iterator<MonitorListener> iterator = copied.asCollection().iterator();
	        MonitorListener callback;
	
	        while (iterator.hasNext()) {
	            callback = iterator.next();
	            callback.onScreenStateChanged(isEnabled);
	        }
        }
    }
    
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
            DebugLog.debug(logTag, "onAccessibilityEvent(" +
                    Integer.toHexString(event.getEventType()) + ", " +
                    event.getPackageName() + ", " + event.getClassName() + ")");
        }
        
        // pass the event
        dispatchEvent(event);
    }

    @Override
    public void onInterrupt() {
        DebugLog.debug(logTag, "onInterrupt()");
    }

    @Override
    protected void onServiceConnected() {
        DebugLog.debug(logTag, "Accessibility service is connected");
        // State is reported before the service info is changed below.
        dispatchStateChange(true);
        
        if (AppMonitorPolicy.getInstance(getApplicationContext()).getPolicy() != AppMonitorPolicy.MonitorPolicy.POLICY_GET_RUNNING_TASKS) {
	        // Fresh info replaces the declared configuration: only window state changes are
	        // delivered, with no flags set.
	        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
	        
	        // set the type of the service
	        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
	
	        // set generic feedback
	        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
	
	        // set information
	        setServiceInfo(info);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning false means onRebind is not called for later binds.
        dispatchStateChange(false);
        return false;
    }
}
