/*
 * Application class that sets up Leanplum, analytics, debug logging and a background fetch task
 * when the process starts.
 */
package com.zenrivio.advisory;

import android.content.res.Resources;

import com.leanplum.Leanplum;
import com.leanplum.LeanplumResources;
import com.leanplum.annotations.Parser;
import com.zenrivio.app.BaseApplication;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.DebugLogger;
import com.zenrivio.executor.BackgroundExecutor;
import elmetor.analytics.api.facade.Analytics;

public class PrivacyAdvisiorApplication extends BaseApplication {

    private Resources resourcesOverride;

    /**
     * While no override is set, each call wraps the base resources in a new LeanplumResources.
     */
    @Override
    public Resources getResources() {
        return resourcesOverride == null ?
                new LeanplumResources(super.getResources()) : resourcesOverride;
    }

    @Override
    public void onCreate() {
        // Leanplum gets the context and parses annotated variables before super.onCreate; the
        // debug logger is installed only after analytics has started.
        Leanplum.setApplicationContext(this);
        Parser.parseVariables(this);
        super.onCreate();
        Analytics.initialize(this);
        final DebugLogger logger = new DebugLogger(this);
        DebugLog.setLogger(logger);
        BackgroundExecutor.submit(new AdIdFetcher(this));
    }
}
