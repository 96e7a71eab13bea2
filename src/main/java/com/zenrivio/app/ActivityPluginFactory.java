package com.zenrivio.app;

import android.app.Activity;

import com.zenrivio.inflater.Inflatable;

/**
 * Characteristics of a class which is able to create activity plugin objects
 * 
 * 
 */
public interface ActivityPluginFactory extends Inflatable {

    /**
     * create a new instance of activity plugin
     * 
     * @param activity the running activity
     * @return activity plugin
     */
    public ActivityPluginListener createPlugin(Activity activity);
}
