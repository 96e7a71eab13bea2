/*
 * Watches battery broadcasts and the foreground app, so that a quickly draining battery can be
 * tied to the app running at that moment. start registers the BatteryChangeReceiver and a
 * TopAppMonitor callback. The callback records the current package, and the receiver calls
 * fireBatteryDrain, which asks the shared AdvicePopupController to show a battery-drain advice for
 * that package. stop undoes both registrations.
 */
package com.zenrivio.advisory.trigger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.advisory.advice.AdvicePopupController;
import com.zenrivio.advisory.trigger.state.TriggerState;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.monitor.TopAppCallback;
import com.zenrivio.monitor.TopAppInfo;
import com.zenrivio.monitor.TopAppMonitor;

import java.util.LinkedList;

/**
 * Trigger that watches battery changes and the top app to detect a quickly
 * draining battery.
 */
public class BatteryTrigger extends BaseTrigger implements TopAppCallback
{
    /**
     * Log tag that BatteryChangeReceiver uses as well.
     */
    static String TAG = "PowerConsumptionTrigger";
    private TopAppMonitor monitor;
    private AdvicePopupController popupController;
    /**
     * Last package reported by onTopAppChanged. It is null until the first report, and
     * fireBatteryDrain does nothing while it is null.
     */
    private String runningPackage;

    private BatteryChangeReceiver batteryReceiver = new BatteryChangeReceiver(this);

    /**
     * Package-visible so the receiver can read and append to it; holds the most recent readings,
     * oldest first.
     */
    LinkedList<TriggerState> history = new LinkedList<TriggerState>();
    
    /**
     * Separators for the key:value log lines built here and in the receiver.
     */
    static final String SEPARATOR_KEY_VALUE=":";
    static final String SEPARATOR_ITEM=",";
 
    /**
     * Logs each field under its battery meaning, for example level from getPriority and voltage
     * from getStatus, matching how the receiver fills the state.
     */
    void logBatteryState(TriggerState state) {
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append("{");
    	builder.append("time").append(SEPARATOR_KEY_VALUE).append(state.getTimestamp()).append(SEPARATOR_ITEM);
    	builder.append("level").append(SEPARATOR_KEY_VALUE).append(state.getPriority()).append(SEPARATOR_ITEM);
    	builder.append("scale").append(SEPARATOR_KEY_VALUE).append(state.getCount()).append(SEPARATOR_ITEM);
    	builder.append("health").append(SEPARATOR_KEY_VALUE).append(state.getVersion()).append(SEPARATOR_ITEM);
    	builder.append("plugged").append(SEPARATOR_KEY_VALUE).append(state.getPosition()).append(SEPARATOR_ITEM);
    	builder.append("status").append(SEPARATOR_KEY_VALUE).append(state.getLevel()).append(SEPARATOR_ITEM);
    	builder.append("temperature").append(SEPARATOR_KEY_VALUE).append(state.getMode()).append(SEPARATOR_ITEM);
    	builder.append("voltage").append(SEPARATOR_KEY_VALUE).append(state.getStatus());
    	builder.append("}");
        DebugLog.debug(TAG, builder.toString());

    }

    public BatteryTrigger(Context context)
    {
        super(context);
        monitor = TopAppMonitor.getInstance(context);
        popupController = AdvicePopupController.getInstance(context);
    }

    @Override
    public void start()
    {
        DebugLog.debug(TAG, "onStart");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(batteryReceiver, filter);
        monitor.registerCallback(this, 1);
    }

    @Override
    public void stop()
    {
        DebugLog.debug(TAG, "onStop");
        // Android throws if a receiver that was never registered is unregistered, so stop must
        // only follow a start.
        getContext().unregisterReceiver(batteryReceiver);
        monitor.unregisterCallback(this);
    }

    public void fireBatteryDrain()
    {
        DebugLog.debug(TAG, "onFired, mRunningPackage:" + runningPackage);
        if (runningPackage != null)
        {
            popupController.showAdvice(runningPackage, Triggers.TRIGGER_TYPE_BATTERY_DRAIN_QUICKLY);
        }
    }

    @Override
    public boolean onTopAppChanged(TopAppInfo topAppInfo)
    {
        // Copies the reported package name, so a later drain is attributed to whichever app was
        // reported last.
        runningPackage = new String(topAppInfo.packageName);
        DebugLog.debug(TAG, "onTopAppChanged, mRunningPackage:" + runningPackage);

        return false;
    }
}
