/*
 * Registered under the name "mfe.activity_plugin", this collects ActivityPluginFactory items as
 * the inflater adds them. On each createPlugin call it asks every factory for a fresh listener and
 * bundles them into one CompositeActivityPluginListener. Items of any other type are only logged.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.EmptyDelegable;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;

import java.util.LinkedList;

public class ActivityPluginManagerImpl extends EmptyDelegable implements
        ActivityPluginProvider, InflateGroup<Inflatable> {

    /**
     * The factories are kept in the order addItem2 received them, and that order is the order in
     * which the composite calls its listeners.
     */
    private final LinkedList<ActivityPluginFactory> plugins = new LinkedList<ActivityPluginFactory>();

    /**
     * Both constructors ignore their arguments; they exist so the inflater can build this class.
     */
    public ActivityPluginManagerImpl(Context context) {
        // do nothing
    }

    public ActivityPluginManagerImpl(Context context, AttributeSet attrs) {
        // do nothing
    }

    @Override
    public void finish() {
        // do nothing
    }

    /**
     * @return the component name under which this manager is looked up
     */
    @Override
    public String getName2() {
        return "mfe.activity_plugin";
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginProvider#createPlugin(android.app.Activity)
     */
    @Override
    public ActivityPluginListener createPlugin(Activity activity) {
        CompositeActivityPluginListener composite = null;
        // With no factories the result is null rather than an empty composite. If every factory
        // returns null, the composite is non-null but empty, because addListener drops nulls.
        if (!plugins.isEmpty()) {
            composite = new CompositeActivityPluginListener();
            for (ActivityPluginFactory factory : plugins) {
                // Each call creates a new listener per factory, so listeners are not shared
                // between activities.
                composite.addListener(factory.createPlugin(activity));
            }
        }

        return composite;
    }

    /**
     * Keeps inflated activity plugin factories, other items are only logged.
     */
    @Override
    public void addItem2(Inflatable inflatable) {
        // Non-factory items are not kept, and the warning is written only when that log level is
        // enabled.
        if (inflatable instanceof ActivityPluginFactory) {
            plugins.add((ActivityPluginFactory) inflatable);
        } else if (DebugLog.isLoggable("ActivityPluginManagerImpl", Log.WARN)) {
            DebugLog.warn("ActivityPluginManagerImpl",
                    "addItem() doens't support " + inflatable.getClass());
        }
    }
}
