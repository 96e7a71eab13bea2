package com.zenrivio.android.siteadvisor.service;

import android.app.Application;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.debug.DebugLog;

/**
 *
 * Application class for SiteAdvisor; on low memory it tries to keep the service in the foreground.
 *
 */
public class SiteAdvisorApplication extends Application {
    /**
     * Initializes the client before enabling the runtime config. It then calls onLowMemory
     * directly, so at every start the service is asked to go to the foreground and a background
     * check is scheduled.
     */
    @Override
    public void onCreate() {
        SiteAdvisorClient.initialize(this.getApplicationContext());
        ConfigManager2 conf = ConfigManager2.getInstance();
        conf.runtimeConfig.setEnabled(true);
        this.onLowMemory();
    }


    @Override
    public void onTerminate() {}

    /*
     * Asks the SiteAdvisorService to go to the foreground and schedules the background check.
     *
     * @see android.content.ComponentCallbacks#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        DebugLog.debug("SiteAdvisor", "On low memory called in SiteAdvisorApplication");
        SiteAdvisorManager mgr = SiteAdvisorManager.getInstance();
        // With no manager, nothing is scheduled and only an error is logged.
        if(mgr  != null){
            // Does nothing but log if the service has not finished onCreate yet.
            SiteAdvisorService.goToForeground();
            mgr.scheduleBackgroundCheck();

        }else{
            DebugLog.error("SiteAdvisor", "Could not start low memory checker.");
        }
    }
}
