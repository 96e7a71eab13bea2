package com.zenrivio.app;

import android.app.Activity;

/**
 * Characteristics of a class which is able to create activity plugin objects
 * 
 * 
 */
public interface ActivityPluginProvider {

    /**
     * create and initialize a new instance of activity plugin
     * 
     * @param activity the running activity
     * @return activity plugin
     */
    public ActivityPluginListener createPlugin(Activity activity);
}
