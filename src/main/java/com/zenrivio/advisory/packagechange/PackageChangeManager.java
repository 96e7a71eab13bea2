package com.zenrivio.advisory.packagechange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.application.AppDetails;
import com.zenrivio.advisory.application.Application;
import com.zenrivio.advisory.application.SyncData;
import com.zenrivio.advisory.intelligentpermission.WidgetService;
import com.zenrivio.advisory.network.AdviceApiClient;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.cloudscan.reporting.AppInfo;
import com.zenrivio.cloudscan.reporting.AppInfoGenerator;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.mobile.web.config.ConfigParams;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

/**
 * Follows installs and removals of apps. An installed or updated app is stored and uploaded (a
 * new install also gets its permission-score widget); a removed app is announced with the
 * "Package Removed" broadcast (extra "package name") and reported to the backend, whose reply
 * drops its advices.
 */
public class PackageChangeManager {

    private static final String TAG = "PackageChangeManager";

    static Context appContext;
    private static PackageChangeManager instance;

    Application currentApplication;
    private boolean registered;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                onPackageAdded(packageName, replacing);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replacing) {
                onPackageRemoved(packageName);
            }
        }
    };

    private PackageChangeManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized PackageChangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new PackageChangeManager(context);
        }
        return instance;
    }

    public synchronized void registerReceiver() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        appContext.registerReceiver(packageReceiver, filter);
        registered = true;
    }

    void onPackageAdded(String packageName, boolean replacing) {
        DebugLog.debug(TAG, "Package added: " + packageName + " replacing " + replacing);
        SyncData data = createSyncData(packageName);
        if (data == null) {
            return;
        }
        BackgroundExecutor.submitWithPriority(replacing ? new SyncDataBackgroundTask(this, data)
                : new SyncDataTask(this, data), 1);

        ArrayList<Application> applications = new ArrayList<Application>();
        applications.add(new Application(data));
        AppDetails details = new AppDetails();
        details.setApplications(applications);
        details.setTicket(PreferenceStorage.getInstance(appContext).getTicket());
        details.setUid(String.valueOf(System.currentTimeMillis()));
        AdviceApiClient client = AdviceApiClient.getInstance(appContext);
        ConfigParams params = client.getWebClient("device/applications");
        String auth = "Vendor-Mobile-Authorization " + AdviceApiClient.fetchWebContent(
                new GsonBuilder().disableHtmlEscaping().create().toJson(details), appContext, params);
        client.getAdviceService().requestAppDetails(details, auth)
                .enqueue(new ResponseCallback(this, applications));

        if (!replacing) {
            Intent widget = new Intent(appContext, WidgetService.class);
            widget.putExtra("package", packageName);
            appContext.startService(widget);
        }
    }

    void onPackageRemoved(String packageName) {
        DebugLog.debug(TAG, "Package removed: " + packageName);
        Intent removed = new Intent("Package Removed");
        removed.setPackage(appContext.getPackageName());
        removed.putExtra("package name", packageName);
        appContext.sendBroadcast(removed);

        currentApplication = new Application(packageName);
        AppDetails details = new AppDetails();
        details.setApplication(currentApplication);
        details.setTicket(PreferenceStorage.getInstance(appContext).getTicket());
        AdviceApiClient client = AdviceApiClient.getInstance(appContext);
        ConfigParams params = client.getWebClient("device/removeApplication");
        String auth = "Vendor-Mobile-Authorization " + AdviceApiClient.fetchWebContent(
                new GsonBuilder().disableHtmlEscaping().create().toJson(details), appContext, params);
        client.getAdviceService().removeApplication(details, auth)
                .enqueue(new AppDetailsResponseCallback(this));
    }

    /**
     * The package's row as AppSyncRunnable builds it, not uploaded yet; null if it is unknown.
     */
    private SyncData createSyncData(String packageName) {
        AppInfoGenerator generator = AppInfoGenerator.getInstance(appContext);
        generator.open();
        AppInfo appInfo = generator.getAppInfo(packageName);
        if (appInfo == null) {
            return null;
        }
        ArrayList<String> developerIds = generator.getDeveloperIds(packageName);
        SyncData data = new SyncData();
        data.setAppName(Utility.getAppLabel(appContext, packageName));
        data.setDeveloper(developerIds != null && !developerIds.isEmpty() ? developerIds.get(0) : "");
        data.setHashCode(generator.getAppHash(packageName));
        data.setIsSync(0);
        data.setPackageName(packageName);
        data.setSize(Long.toString(appInfo.size));
        data.setVersion(appInfo.version);
        data.setVersion_code(String.valueOf(appInfo.versionCode));
        return data;
    }
}
