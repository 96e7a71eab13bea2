/*
 * Performs one update pass over every registered component. After loading stored versions and
 * checking that the configuration enables updates, it downloads the index, reads its distribution
 * date and compares each component's stored hash and date against the index. Each outdated
 * component is cleared and saved before the manager updates it. Any failure after the download
 * starts rolls back every component through the manager. Versions are saved again if anything
 * changed, and SiteAdvisorManager is told the updater is idle.
 */
package com.zenrivio.android.salive;

import android.util.Log;

import com.zenrivio.android.siteadvisor.service.SiteAdvisorManager;
import com.zenrivio.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable class for executing update.
 *
 */
class UpdateTask implements Runnable {

    final UpdateManager manager;
    
    UpdateTask(UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // These early returns, and the two after the configuration lookup, come before the try
        // block, so the idle notification in the finally block is not sent for them.
        if (manager.components.isEmpty()) {
            return;
        }
        manager.loadVersions();

        int count = 0;
        SDKConfiguration configInfo = null;
        if (SDKClient.configuration != null) {
            configInfo = SDKClient.configuration.get();
        }
        if (configInfo == null)
            return;
        if (!configInfo.enableUpdates)
            return;
        
        ComponentInfo currentComponent = null;
        try {
            JSONObject indexInfo;
            try {
                indexInfo = manager.downloadIndex();
            } catch (Exception e) {
                Logger.error("Caught exception downloading index file.", e);
                return;
            }
            if (indexInfo == null) {
                Logger.warn("Index was null. Skipping update.");
                return;
            }
            
            String jsonDistDate = indexInfo.getString("distributed_date");
            // The index's distribution date is parsed with the manager's formatter; a parse
            // failure reaches the outer catch and rolls every component back.
            long estimatedIndexCreationTime = manager.dateFormat.parse(jsonDistDate).getTime();
            
            for (ComponentInfo component : manager.components) {
                currentComponent = component;
                if (DebugLog.isLoggable("UpdateManager", Log.INFO)) {
                    Logger.info("Attempting update for component[name,hash,date]:[" + 
                            component.name + "," + 
                            component.hash + "," +
                            manager.dateFormat.format(new java.util.Date(component.date)) +
                            "]");
                }

                String currentHash = null;
                try {
                    // A component absent from the index makes getString throw, and only that
                    // component is skipped.
                    currentHash = indexInfo.getString(component.name);
                } catch (JSONException e) {
                    if (DebugLog.isLoggable("UpdateManager", Log.ERROR)) {
                        Logger.warn("Unable to retrieve hash in update for component: " + component.name);
                    }
                    continue;
                }

                // A component is skipped when its hash already matches or its stored date is at or
                // after the index date, so a component dated 10:00 is left alone by an index
                // distributed at 09:00.
                if ((currentHash == null) || currentHash.equals(component.hash) || 
                        (component.date >= estimatedIndexCreationTime)) {
                    if (DebugLog.isLoggable("UpdateManager", Log.INFO)) {
                        Logger.info("No updates for component:" + component.name +" available");
                    }
                    continue;
                }

                String oldHash = component.hash;
                long oldDate = component.date;
                // The cleared hash and date are saved before updating, so while the update runs
                // the persisted record shows no version for this component.
                component.hash = null;
                component.date = 0;
                manager.saveVersions();
                
                // now perform update
                try {
                    manager.updateComponent(component, currentHash, estimatedIndexCreationTime);
                } catch (Exception e) {
                    // The previous values are restored in memory before rethrowing, so the outer
                    // catch sees the component as it was and runs the rollback.
                    component.hash = oldHash;
                    component.date = oldDate;
                    throw e;
                }
                count++;
                if (DebugLog.isLoggable("UpdateManager", Log.INFO)) {
                    Logger.info("Update complete. New component info [name,hash,date]:[" +
                            component.name + "," +
                            component.hash + "," + 
                            manager.dateFormat.format(new java.util.Date(component.date)) + "]");
                }
            }
            
            // Only the in-memory time is set here; the stored "lasttime" preference is written by
            // the receivers.
            manager.lastUpdateTime = System.currentTimeMillis();
            DebugLog.debug("UPDATE_MANAGER_TAG", "Setting mLastUpdated to Current System Time");
        } catch (Exception e) {
            if (DebugLog.isLoggable("UpdateManager", Log.ERROR)) {
                String err = "Error during update process, all components will be rolled back to package install state.";
                if (currentComponent != null) {
                    err += ((currentComponent != null) ? "Current Component: " + currentComponent.name : "");
                }
                Logger.error(err, e);
            }

            manager.rollBack();
        } finally {
            // Saving only when at least one update finished keeps untouched passes from rewriting
            // the version store.
            if (count > 0) {
                manager.saveVersions();
            }

            try {
                SiteAdvisorManager.getInstance().onIdle();
            } catch (Exception e2) {
                Logger.warn("Failed to notify updater complete.", e2);
            }
        }
    }
    
        
}
