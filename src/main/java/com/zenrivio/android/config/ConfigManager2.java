package com.zenrivio.android.config;

import android.content.Context;

public class ConfigManager2 {


    private static ConfigManager2 instance = null;

    /**
     * OEM provided configuration. No way to change during runtime.
     */
    public final OemConfig oemConfig;

    /**
     * Runtime configurable values.
     */
    public final RuntimeConfig runtimeConfig;

    /**
     * The feature state, kept in the runtime configuration.
     */
    public final FeatureConfig featureConfig;

    private ConfigManager2( Context context ) {

        oemConfig = new OemConfig( context );
        runtimeConfig = new RuntimeConfig( context, oemConfig );
        featureConfig = new FeatureConfig( runtimeConfig );
    }

    public static ConfigManager2 getInstance() {

        return instance;
    }

    /**
     * Must be called before {@link #getInstance()}.
     */
    public static synchronized void initialize( Context context ) {

        if ( instance == null ) {
            instance = new ConfigManager2( context.getApplicationContext() );
        }
    }
}
