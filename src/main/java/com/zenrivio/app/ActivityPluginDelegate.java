/*
 * Locates the "mfe.activity_plugin" component through the Framework and forwards createPlugin to
 * it. That is the name ActivityPluginManagerImpl reports from getName2. When no such component is
 * found, createPlugin returns null and logs a warning instead of failing.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

/**
 * Delegator of an instance of {@link ActivityPluginProvider} implementation
 * 
 * 
 */
public class ActivityPluginDelegate implements ActivityPluginProvider {

    /**
     * This is looked up once in the constructor and is null when the component is missing.
     */
    private ActivityPluginProvider delegate;

    /**
     * @param context Context to retrieve framework
     */
    public ActivityPluginDelegate(Context context) {
        // The cast assumes the component registered under this name implements
        // ActivityPluginProvider.
        delegate = (ActivityPluginProvider) Framework.getInstance(context).findComponent(
                "mfe.activity_plugin");
        if (delegate == null) {
            DebugLog.warn("ActivityPluginManagerDelegate", "Implementation not found.");
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginProvider#createPlugin(android.app.Activity)
     */
    @Override
    public ActivityPluginListener createPlugin(Activity activity) {
        if (delegate != null) {
            return delegate.createPlugin(activity);
        }

        if (DebugLog.isLoggable("ActivityPluginManagerDelegate", Log.WARN)) {
            DebugLog.warn("ActivityPluginManagerDelegate", "Returng null");
        }

        // Callers such as BaseActivity treat null as "no plugins", and they null-check it before
        // every forwarded callback.
        return null;
    }
}
