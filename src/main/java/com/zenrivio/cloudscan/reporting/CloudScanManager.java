package com.zenrivio.cloudscan.reporting;

import android.content.Context;

/**
 * A process-wide singleton created on first use. Only the first caller's context is kept.
 */
public class CloudScanManager {
    /**
     * volatile so that the unlocked null check in getInstance sees the published reference.
     */
    private static volatile CloudScanManager instance = null;
    private boolean enabledFlag = false;
    private boolean runningFlag = false;
    private Context appContext;
    
    private CloudScanManager() {
        /* singleton model */
    }
    
    public static CloudScanManager getInstance(Context context) {
        if (instance == null){
            synchronized (CloudScanManager.class){
                if (instance == null){
                    CloudScanManager manager = new CloudScanManager();
                    // Runs inside the class lock, so saveBootTime is called once, when the
                    // instance is created; the instance is published only after init.
                    manager.init(context);
                    instance = manager;
                }
            }
        }
        return instance;
    }
    
    private void init(Context context) {
        appContext = context.getApplicationContext();

        CloudScanSettingsImpl setting = (CloudScanSettingsImpl)
                CloudScanSettingsProvider.getInstance(appContext);
        setting.saveBootTime();
        // Package and network events are handled while cloud reporting is enabled.
        enabledFlag = setting.isReportEnabled(true);
    }
    
    public synchronized boolean isEnabled() {
        return enabledFlag;
    }
    
    public synchronized boolean isRunning() {
        return runningFlag;
    }
    
    /**
     * True when either flag is set.
     */
    public synchronized boolean isActive() {
        return runningFlag || enabledFlag;
    }
    
    public ReputationManager getAppRepository() {
        return ReputationManager.getInstance(appContext);
    }
}
