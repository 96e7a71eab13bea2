/*
 * Starts the privacy advisory features for the app. Construction records the application context,
 * makes the shared AdviceMessageHandler once, and posts a notification through
 * SustentionService.updateForeground while holding a sustention lock. initialize first checks
 * PreferenceStorage for saved app info; if there is none, it records the count and names of the
 * filtered installed packages and queues an AppSyncRunnable. Then, once the EULA is accepted, it
 * starts the monitoring services for a registered device, subscribes the message handler to
 * GcmRegistrar and schedules the daily report reminder. showNotification and handleCoupon turn
 * coupon data into a notification or a stored Coupon.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.ScheduleReportReminder;
import com.zenrivio.advisory.packagechange.PackageChangeManager;
import com.zenrivio.advisory.topappmonitor.TopAppMonitorService;
import com.zenrivio.advisory.trigger.SmartTriggerService;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.siteadvisor.service.SiteAdvisorClient;
import com.zenrivio.component.ComponentItem;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.schedule.IntervalTrigger;
import com.zenrivio.schedule.ScheduleManagerDelegate;
import com.zenrivio.sustention.SustentionLock;
import com.zenrivio.sustention.SustentionManagerDelegate;
import com.zenrivio.sustention.SustentionService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class PrivacyAdvisoryComponent implements ComponentItem {
	static final String tag = PrivacyAdvisoryComponent.class.getSimpleName();
    /**
     * Static and overwritten by every construction; initialize and the coupon helpers read it, so
     * a constructor must run before them.
     */
    static Context appContext = null;
    /**
     * The push-message handler, made by the first construction; this component's start and the
     * device's registration (DeviceRegistrationManager, ApplicationManager) hand it to GcmRegistrar.
     */
    public static MessageListener messageHandler = null;
    final Object lock = new Object();
    /**
     * Static, so SmartTriggerService is bound only once per process, however many instances are
     * made or times initialize runs.
     */
    private static ServiceConnection smartTriggerConnection = null;

    //Below variable systemAppsIncluded to include system apps
    boolean systemAppsIncluded = false;
    
    /**
     * Static, so all instances queue their AppSyncRunnable work on this one pool.
     */
    public static ThreadPoolExecutor executor = BackgroundExecutor.newThreadPool(1, tag);
    public static Runnable startupTask = new DeviceSyncRunnable();
    
    public PrivacyAdvisoryComponent(Context context, AttributeSet attrs) {
        appContext = context.getApplicationContext();
        if (messageHandler == null) {
            messageHandler = new AdviceMessageHandler(this);
        }
        
        // The sustention lock is held only across the updateForeground call and is released before
        // the constructor returns.
        SustentionLock lock = new SustentionManagerDelegate(appContext).acquireLock();      
        Notification.Builder  builder = new Notification.Builder(context);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.apa_criticality_icon_low); 
        SustentionService.updateForeground(context, 0, builder.getNotification());      
        lock.release(context);
    }

    final void showNotification(String coupon) {
        NotificationManager nm = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The coupon string serves both as the URI opened on tap and as the notification title.
        Uri uri = Uri.parse(coupon);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 1000, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext)
                .setContentTitle(coupon)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.apa_notification_icon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH);

        Notification notificationview = notificationBuilder.build();
        // The notification id 1000 is fixed, so a later coupon notification replaces the one
        // already shown instead of adding another.
        nm.notify(1000, notificationview);
    }

    final void handleCoupon(String couponStr) {
        Type type = new CouponTypeToken(this).getType();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Gson returns null for empty input; in that case nothing is stored.
        Coupon coupon = gson.fromJson(couponStr, type);
        if (coupon != null) {
            AdviceDatabase.getInstance(appContext).addCoupon(coupon);
        }
    }

    @Override
    public void initialize() {
    	if(!PreferenceStorage.getInstance(appContext).isAppInfoSaved()) {
	        PackageManager packageManager;
	        int appSize;
	        try{
	            packageManager = appContext.getPackageManager();
	            final List<ApplicationInfo> installedApplications = 
					packageManager.getInstalledApplications(0);
	            List<String> packagesList = new ArrayList<String> ();
			    for (ApplicationInfo appInfo : installedApplications) {
				    // Every package is kept when systemAppsIncluded is true. Otherwise the code
				    // keeps any app without FLAG_SYSTEM, plus system apps that carry
				    // FLAG_UPDATED_SYSTEM_APP. For example, a preinstalled app that was later
				    // updated has both flags and is kept, while a preinstalled app never updated
				    // has only FLAG_SYSTEM and is dropped.
				    if ( ((                     !systemAppsIncluded &&            (appInfo.flags &  ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)                                  ) 
						    || systemAppsIncluded                                                   
						    || ((appInfo.flags &  ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)){
					    packagesList.add(appInfo.packageName);
				    }
			    }
	            appSize = packagesList.size();
	            // Only the filtered count and names are saved, while AppSyncRunnable below
	            // receives the full unfiltered list from getInstalledApplications.
	            PreferenceStorage.getInstance(appContext).setAppCount(appSize);
	            PreferenceStorage.getInstance(appContext).setPackageNames(new HashSet<String>(packagesList));
	            executor.submit(new AppSyncRunnable(this,installedApplications));
	        }
	        catch(Exception exp) {
	            // A failure anywhere in the scan is logged and skipped, so the EULA-gated startup
	            // below still runs.
	            DebugLog.error(tag, "Exception  " + exp);
	        }
    	}

        // GcmRegistrar adds the one AdviceMessageHandler only once, so repeated initialize() calls
        // and the registration still deliver each message once.
        if (PreferenceStorage.getInstance(appContext).isEulaAccepted()) {
            //if device registered successfully, then start service
            if (PreferenceStorage.getInstance(appContext).isDeviceRegister()) {
                //add TopAppMonitorService
                Intent monitor = new Intent(appContext, TopAppMonitorService.class);
                // Everything in this block needs both an accepted EULA and a registered device;
                // with the EULA accepted but no registration, only the listener and the reminder
                // below are set up.
                appContext.startService(monitor);

                //add package change receiver
                PackageChangeManager.getInstance(appContext).registerReceiver();

                //beging trigger service
                Intent smartTrigger = new Intent(appContext, SmartTriggerService.class);
                appContext.startService(smartTrigger);
                if (smartTriggerConnection == null) {
                    smartTriggerConnection = new EmptyServiceConnection(this);
                    // BIND_AUTO_CREATE creates the service if needed, and the binding keeps it
                    // alive for as long as this connection stays bound.
                    appContext.bindService(smartTrigger, smartTriggerConnection, Context.BIND_AUTO_CREATE);
                }

                //begin connect to siteadvisor service
                ConfigManager2.initialize(appContext); 
                
                // Only enable config manager
                if(! ConfigManager2.getInstance().runtimeConfig.isEnabled()) {
               	 // Enable comes before start, and each is applied only when not already in effect,
               	 // so repeated initialize calls leave a running config untouched.
               	 ConfigManager2.getInstance().runtimeConfig.setEnabled(true);
               }
                
                //begin to start siteadvisor and appadvisory component
                if(! ConfigManager2.getInstance().runtimeConfig.isStarted()) {
                	ConfigManager2.getInstance().runtimeConfig.start();
                }
                SiteAdvisorClient.initialize(appContext);
            }

            GcmRegistrar.getInstance(appContext).addListener(messageHandler);

            // The instrumentation report is due once a day; the reminder waits for its send time.
            new ScheduleManagerDelegate(appContext).set2(ScheduleReportReminder.SCHEDULE_TASK_URI,
                    new IntervalTrigger(DateUtils.DAY_IN_MILLIS), new ScheduleReportReminder());
        }
    }
}
