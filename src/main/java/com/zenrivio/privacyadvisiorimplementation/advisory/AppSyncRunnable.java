/*
 * Builds one SyncData record for each qualifying installed app in the given list and saves the
 * batch to AdviceDatabase, also storing the batch size as the app count. Each record takes its
 * hash, developer ids, version and size from AppInfoGenerator, which is opened first, and its
 * label from Utility. The list must hold ApplicationInfo objects, since each element is cast to
 * that type.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.content.pm.ApplicationInfo;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.SyncData;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.cloudscan.reporting.AppInfo;
import com.zenrivio.cloudscan.reporting.AppInfoGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppSyncRunnable implements Runnable {
    final PrivacyAdvisoryComponent component;
    final List apps;

    AppSyncRunnable(PrivacyAdvisoryComponent component, List apps) {
        this.component = component;
        this.apps = apps;
    }

    public void run() {
        AppInfoGenerator appInfoGenerator = AppInfoGenerator.getInstance(PrivacyAdvisoryComponent.appContext);
        appInfoGenerator.open();
        List appList = this.apps;
        ArrayList syncDataList = new ArrayList();
        Iterator iterator = appList.iterator();
        while (true) {
            // Nothing is written when no app qualified, so the stored app count and sync data keep
            // their previous values, and getAppCount stays -1 if it was never set.
            if (!iterator.hasNext()) {
                if (syncDataList.size() > 0) {
                    PreferenceStorage.getInstance(PrivacyAdvisoryComponent.appContext).setAppCount(syncDataList.size());
                    AdviceDatabase.getInstance(PrivacyAdvisoryComponent.appContext).saveSyncData(syncDataList);
                }
                return;
            }
            ApplicationInfo applicationInfo = (ApplicationInfo) iterator.next();
            // Example with systemAppsIncluded false: FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP
            // makes updatedSystemApp true, so the app is synced. FLAG_SYSTEM alone makes all three
            // tests false, so it is skipped. With systemAppsIncluded true, every app is synced.
            boolean updatedSystemApp;
            // Apps without FLAG_SYSTEM always qualify.
            if ((!this.component.systemAppsIncluded)
                    && ((ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & applicationInfo.flags) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) {
                updatedSystemApp = true;
            } else
                updatedSystemApp = false;
            boolean nonSystemApp;
            if ((ApplicationInfo.FLAG_SYSTEM & applicationInfo.flags) != ApplicationInfo.FLAG_SYSTEM)
                nonSystemApp = true;
            else
                nonSystemApp = false;
            // System apps are only synced when included or when they were updated
            if (!updatedSystemApp && !this.component.systemAppsIncluded && !nonSystemApp) continue;
            String packageName = applicationInfo.packageName;
            AppInfo appInfo = appInfoGenerator.getAppInfo(packageName);
            String appHash = appInfoGenerator.getAppHash(packageName);
            String appLabel = Utility.getAppLabel(PrivacyAdvisoryComponent.appContext, packageName);
            ArrayList developerIds = appInfoGenerator.getDeveloperIds(packageName);
            String developer;
            // Only the first developer id is kept; a null list gives an empty developer string.
            if (developerIds != null)
                developer = (String) developerIds.get(0);
            else
                developer = "";
            String version = appInfo.version;
            String size = Long.toString(appInfo.size);
            int version_code = appInfo.versionCode;
            SyncData syncData = new SyncData();
            syncData.setAppName(appLabel);
            syncData.setDeveloper(developer);
            syncData.setHashCode(appHash);
            // 0 marks the record as not yet synced.
            syncData.setIsSync(0);
            syncData.setPackageName(packageName);
            syncData.setSize(size);
            syncData.setVersion(version);
            // Size and version code are stored as decimal strings.
            syncData.setVersion_code(String.valueOf(version_code));
            syncDataList.add(syncData);
        }

    }
}
