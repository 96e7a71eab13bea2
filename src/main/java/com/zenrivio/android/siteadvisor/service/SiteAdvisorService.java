/*
 * Runs a single background service that watches browsers for visited URLs and can raise itself to
 * foreground mode. On API levels below 23 it registers one ChromeHistoryObserver per enabled
 * browser on that browser's history URI; from 23 on it adds an AccessibilityMonitor callback
 * instead. The static instance, that callback and the observer collections are guarded by LOCK,
 * and sInstance is published only at the end of onCreate, so the static goToForeground only logs
 * until then. Foreground mode uses startForeground and stopForeground looked up by reflection in
 * onCreate, and the actions handled in onStartCommand decide when registration and foreground
 * changes happen.
 */
package com.zenrivio.android.siteadvisor.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.ui.AboutActivity;
import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.util.BrowserUtils;
import com.zenrivio.android.util.ChromeProcessTracker;
import com.zenrivio.android.util.LogUtil;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.monitor.AccessibilityCallback;
import com.zenrivio.monitor.AccessibilityServiceChecker;
import com.zenrivio.resources2.DrawableIds;
import com.zenrivio.resources2.LayoutIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service that observes the browsers' content for URL checking.
 * Handles turning on foreground mode for SiteAdvisor ensuring
 * that the service is running in forground.
 */
public class SiteAdvisorService extends Service {


    // Object to serve as a mutex.
    private static final Object LOCK = new Object();
    /**
     * Parameter types for the reflective lookup of startForeground(int, Notification);
     * startForegroundArgs is filled in this same order.
     */
    private static final Class<?>[] START_FOREGROUND_PARAM_TYPES = new Class[]{int.class, Notification.class};
    /**
     * Parameter types for stopForeground(boolean); goBackground passes Boolean.TRUE in the single
     * slot.
     */
    private static final Class<?>[] STOP_FOREGROUND_PARAM_TYPES = new Class[]{boolean.class};
    /**
     * Set only at the end of a successful onCreate, under LOCK; stays null when the client fails
     * to initialize and the service stops itself.
     */
    private static SiteAdvisorService sInstance = null;

    /**
     * Static, so one AccessibilityMonitor is shared across service instances:
     * registerTimeChangeListener adds it once, and onDestroy removes and clears it.
     */
    private static AccessibilityCallback sMonitor = null;

    /**
     * Returns the singleton instance of this service, if it is running.
     *
     * @return the singleton instance of this service, null if the service is not yet running.
     */
    static SiteAdvisorService getInstance() {
        // Reading under LOCK lets callers see the value written at the end of onCreate.
        synchronized (LOCK) {
            return sInstance;
        }
    }

    /**
     * Call this to notify the Service to go to foreground mode.
     */
    public static void goToForeground() {
        // Holding LOCK while calling goForeground keeps onCreate and this call from running at the
        // same time; goForeground itself only logs when reflection found no startForeground.
        synchronized (LOCK) {
            if (sInstance == null) {
                LogUtil.info("SiteAdvisorService is null, can't go to forground");
            } else {
                LogUtil.info("SiteAdvisorService is attempting to go to forground");
                sInstance.goForeground();
            }
        }
    }

    /**
     * Asks each observer to refresh its timestamp while holding LOCK, so registerObservers cannot
     * change activeObservers during the loop.
     */
    final void updateObservers() {
        synchronized (LOCK) {
            if (!activeObservers.isEmpty()) {
                for (ChromeHistoryObserver observer : activeObservers) {
                    observer.updateTimestamp();
                }
            }
        }
    }

    /**
     * Entry point for the onStartCommand action that starts watching; onCreate registers no
     * observers or callbacks on its own.
     */
    private void registerTimeChangeListener() {
        synchronized (LOCK) {
            // Below API 23 the service listens to browser history content and to clock changes; at
            // 23 and above it depends on the accessibility callback instead.
            if (Build.VERSION.SDK_INT < 23) {
                // The null check means repeated calls register the time-change receiver once; it
                // goes on the application context, so onDestroy unregisters it from there.
                if (timeSetReceiver == null) {
                    timeSetReceiver = new ServiceRefreshReceiver(this);
                    getApplicationContext().registerReceiver(timeSetReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
                }
                // registerObservers does nothing while contentResolver is null, so it must be set
                // before that call.
                contentResolver = getContentResolver();
                registerObservers();
            } else {
                if (sMonitor == null) {
                    sMonitor = new AccessibilityMonitor();
                    AccessibilityServiceChecker.getInstance(getApplicationContext()).addCallback(sMonitor);
                }
            }
        }

    }

    /**
     * Creates a fresh receiver for each call and keeps it in screenOffReceiver so stopMonitoring
     * or onDestroy can unregister it.
     */
    private void registerScreenOffReceiver() {
        screenOffReceiver = new NetworkCheckReceiver(this);

        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            try {
                // A failure to unregister is logged and ignored; the field is cleared either way,
                // so a second call does nothing.
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                LogUtil.error("Caught exception unregistering broadcast receiver.", e);
            }
            screenOffReceiver = null;
        }
    }

    /**
     * Decides whether Chrome is still the top task: if so it refreshes process data and handles a
     * pending block, otherwise it resets tracking and stops the periodic check.
     */
    final void checkTopActivity() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName cn = foregroundTaskInfo.topActivity;
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // Substring match, so any top package whose name contains com.android.chrome takes this
        // branch.
        if (cn.getPackageName().contains("com.android.chrome")) {
            ActivityManager.RunningAppProcessInfo tmpInfo;
            // Maps each Chrome sandboxed process name to its importance; for example two sandboxed
            // renderer processes give a two-entry map, and other Chrome processes are left out.
            HashMap<String, Integer> procs = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).processName.contains("com.android.chrome:sandboxed_process")) {
                    tmpInfo = list.get(i);
                    procs.put(list.get(i).processName, tmpInfo.importance);
                }
            }

            ChromeProcessTracker.updateProcesses(procs);

            // A pending block is handled in one pass: the URL is reopened if present, then the
            // tracker is reset, marked handled and monitoring stops.
            if (ChromeProcessTracker.isBlockPending()) {
                String blockUrl = ChromeProcessTracker.getBlockUrl();
                if (blockUrl != null) {
                    ConfigManager2 config = ConfigManager2.getInstance();
                    // Returning here skips the reset and stopMonitoring, so the block stays
                    // pending for the next check.
                    if (config == null) {
                        LogUtil.error("Config was null while attempting to inject skipped block page.");
                        return;
                    }

                    // The block URL is sent as an ACTION_VIEW intent aimed at the component that
                    // is currently on top.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(blockUrl));

                    try {
                        // Failures to deliver are logged only; the tracker is still reset below.
                        BrowserUtils.sendToBrowser(config.runtimeConfig.context, intent, cn);
                    } catch (Exception ex) {
                        LogUtil.error("Unable to send intent to browser in onDetected", ex);
                    }
                }
                ChromeProcessTracker.reset();
                ChromeProcessTracker.setHandled(true);
                stopMonitoring();
            }
        } else {
            // When another app is on top, any pending Chrome state is dropped and periodic checks
            // stop.
            ChromeProcessTracker.reset();
            stopMonitoring();
        }
    }

    /**
     * Depends on startForegroundMethod found in onCreate; without it only an error is logged. The
     * notification uses id 1, opens AboutActivity when tapped and shows the
     * sa_siteadvisor_notification layout.
     */
    void goForeground() {
        if (startForegroundMethod != null){
            // Set the icon, table, and expanded message
            LogUtil.info("Attempting to go to forground");
            Notification notification = new Notification(DrawableIds.sa_appicon, null, System.currentTimeMillis());
            Intent notificationIntent = new Intent(SiteAdvisorService.this, AboutActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(SiteAdvisorService.this, 0, notificationIntent, 0);
            notification.contentIntent = pendingIntent;
            notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), LayoutIds.sa_siteadvisor_notification);

            // Slots follow START_FOREGROUND_PARAM_TYPES: the notification id first, then the
            // notification.
            startForegroundArgs[0] = 1;
            startForegroundArgs[1] = notification;
            try {
                // Exceptions from the reflective call are logged and swallowed, so a failed
                // attempt leaves the service in its previous mode.
                startForegroundMethod.invoke(this, startForegroundArgs);
            } catch (InvocationTargetException e) {
                LogUtil.info("Unable to invoke method", e);
                //just absorb it
            } catch (IllegalAccessException e) {
                LogUtil.info("Unable to invoke method", e);
                //just absorb it
            }

        } else {
            LogUtil.error("Could not set service as foreground.");
        }
    }

    void goBackground() {
        if (stopForegroundMethod != null) {
            LogUtil.info("Attempting to go to background");
            // Passing true asks stopForeground to remove the notification as well.
            stopForegroundArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopForegroundArgs);
            } catch (InvocationTargetException e) {
                LogUtil.info("Unable to invoke stopForeground", e);
            } catch (IllegalAccessException e) {
                LogUtil.info("Unable to invoke stopForeground", e);
            }

        } else {
            LogUtil.error("Could stop service as foreground.");
        }
    }

    /**
     * Brings the registered history observers in line with the enabled browsers from
     * ConfigManager2: observers for browsers no longer enabled are unregistered, browsers already
     * observed are skipped, and each remaining browser gets a new registered observer.
     */
    void registerObservers() {
        synchronized (LOCK) {
            if (contentResolver != null) {
                ConfigManager2 config = ConfigManager2.getInstance();
                // A new list, so removing already-observed browsers from it leaves the
                // configuration's own list untouched.
                ArrayList<BrowserInfo> sEnabledBrowsers = new ArrayList<>(
                        config.runtimeConfig.getEnabledBrowsers());
                if (!sEnabledBrowsers.isEmpty()) {
                    // Pools are created on the first registration and shared by every observer;
                    // onDestroy shuts them down.
                    if (executor == null) {
                        executor = Executors.newFixedThreadPool(10);
                    }

                    if (singleExecutor == null) {
                        singleExecutor = Executors.newFixedThreadPool(1);
                    }

                    // With no existing observers, every enabled browser gets a new observer below.
                    if (!observers.isEmpty()) {
                        Iterator<ChromeHistoryObserver> iter = observers.iterator();
                        while (iter.hasNext()) {
                            ChromeHistoryObserver observer = iter.next();
                            String pkgName = observer.getBrowserInfo().componentName.getPackageName();
                            boolean found = false;

                            // Stops at the first match, and removing that match leaves only
                            // browsers that still need an observer; for example enabled {A, B}
                            // with observers {A, C} unregisters C and adds a new observer for B.
                            for (Iterator<BrowserInfo> enabledItr = sEnabledBrowsers.iterator(); enabledItr.hasNext() && !found; ) {
                                BrowserInfo sEnable = enabledItr.next();
                                if (pkgName.equals(sEnable.componentName.getPackageName())) {
                                    enabledItr.remove();
                                    found = true;
                                }
                            }

                            if (!found) {
                                iter.remove();
                                contentResolver.unregisterContentObserver(observer);
                            }

                        }
                    }

                    // activeObservers is rebuilt from the surviving observers before new ones are
                    // added to both collections, so afterwards both hold the same observers.
                    activeObservers.clear();
                    activeObservers.addAll(observers);
                    for (BrowserInfo browser : sEnabledBrowsers) {
                        // Change callbacks are delivered through a main-looper handler; the true
                        // flag in registerContentObserver also reports changes under descendant
                        // URIs.
                        ChromeHistoryObserver observer = new ChromeHistoryObserver(new Handler(Looper.getMainLooper()),
                                SiteAdvisorService.this, browser, executor, singleExecutor);

                        observers.add(observer);
                        activeObservers.add(observer);
                        contentResolver.registerContentObserver(observer.getBrowserInfo().historyUri, true, observer);
                    }
                }
            }
        }
    }

    void startMonitoring() {
        // The first check runs two seconds after the post; stopMonitoring removes it if it has not
        // run yet.
        handler.postDelayed(checkTask, 2000);
        registerScreenOffReceiver();
    }

    /**
     * Undoes startMonitoring and also tells ChromeProcessTracker that monitoring is off.
     */
    void stopMonitoring() {
        handler.removeCallbacks(checkTask);
        ChromeProcessTracker.setMonitoring(false);
        unregisterScreenOffReceiver();
    }

    // Used to detect locale changes in onConfigurationChanged.
    private Locale locale;

    // The content observers that are currently registered.
    private final HashSet<ChromeHistoryObserver> observers = new HashSet<>();

    // The active content observers - this should always contain the same list of observers that are currently
    // registered.
    private final ArrayList<ChromeHistoryObserver> activeObservers = new ArrayList<>();

    // Reflection methods to go to foreground.
    private Method startForegroundMethod = null;
    private Method stopForegroundMethod = null;
    /**
     * Reused on each reflective call, with their slots overwritten every time goForeground or
     * goBackground runs.
     */
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    private BroadcastReceiver timeSetReceiver;

    private BroadcastReceiver screenOffReceiver;

    // Thread pool for handling callbacks from all the Content Observers.
    private ExecutorService executor;

    private ExecutorService singleExecutor;

    // The ContentResolver used to register all the Content Observers.
    private ContentResolver contentResolver;

    /**
     * Bound to the looper of the thread that constructs the service; checkTask is posted to it.
     */
    final Handler handler = new Handler();

    /**
     * Built with a reference to this service; startMonitoring posts it and stopMonitoring removes
     * it.
     */
    private Runnable checkTask = new PeriodicTabCheckTask(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding clients get a plain Binder that offers no calls specific to this service.
        IBinder binder = new Binder();
        return binder;
    }

    /*
    Runs the client's listeners when the locale changes.
    */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Compares against the locale read in onCreate and runs the listeners only on a real
        // change; for example en_US to fr_FR runs each listener once and stores the new locale.
        if (locale != null && !locale.equals(newConfig.locale)) {
            // Update the locale.
            locale = newConfig.locale;

            // Notify the listeners.
            for (Runnable listener : SiteAdvisorClient.getInstance().getListeners()) {
                // Listeners run on the thread delivering the configuration change, one after
                // another.
                listener.run();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SiteAdvisorClient.initialize(this.getApplicationContext());
        // If initialization failed the service stops itself before anything is set up, so
        // sInstance stays null and static callers find no instance.
        if (!SiteAdvisorClient.isInitialized()) {
            // Client is not initialized, don't load anything.
            this.stopSelf();
            return;
        }

        synchronized (LOCK) {
            // Get versions of startForeground and stopForeground that we can use. Other styles will be ignored for now.
            try {
                // Both methods are looked up together; if either is missing both are cleared, so
                // foreground and background switching stay available or unavailable as a pair.
                startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_PARAM_TYPES);
                stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAM_TYPES);
            } catch (NoSuchMethodException e) {
                startForegroundMethod = null;
                stopForegroundMethod = null;
            }

            // Get the current locale - will be used to determine if anything has changed in that realm.
            locale = getResources().getConfiguration().locale;

            // On low memory condition, mark this service as foreground. Low memory condition can shut down background
            // processes, and shutting down the SiteAdvisorService would cause unexpected behavior.
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            // On low memory the service enters foreground mode right away, before sInstance is
            // published.
            boolean lowMem = memoryInfo.lowMemory;
            if (lowMem) {
                LogUtil.info("Low mem condition dected...attempting to start SiteAdvisorService in forground");
                goForeground();
            }

            // Published last, so goToForeground sees the instance only after the reflective lookup
            // and locale setup are done.
            sInstance = this;
        }

        DebugLog.debug("SiteAdvisorService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (LOCK) {
            // Each active observer is unregistered, with failures logged so the remaining
            // observers are still processed.
            if (this.contentResolver != null) {
                if (!activeObservers.isEmpty()) {
                    //unregister all the observers
                    for (ChromeHistoryObserver observer : activeObservers) {
                        try {
                            contentResolver.unregisterContentObserver(observer);
                        } catch (Exception e) {
                            LogUtil.error("Caught exception unregistering content observer.", e);
                        }
                    }

                    contentResolver = null;
                    observers.clear();
                    activeObservers.clear();
                }
            }
            // Unregistered from the application context, matching where registerTimeChangeListener
            // registered it.
            if (this.timeSetReceiver != null) {
                try {
                    getApplicationContext().unregisterReceiver(this.timeSetReceiver);
                } catch (Exception e) {
                    LogUtil.error("Caught exception unregistering broadcast receiver.", e);
                }

                this.timeSetReceiver = null;
            }

            unregisterScreenOffReceiver();

            // Cleared here as well, so a later registerObservers call on this instance does
            // nothing.
            contentResolver = null;

            // shutdown lets queued observer tasks finish but accepts no new ones.
            if (executor != null) {
                executor.shutdown();
            }
            if (singleExecutor != null) {
                singleExecutor.shutdown();
            }

            // Removing and clearing the static callback lets a later service instance register a
            // fresh one.
            if (sMonitor != null) {
                AccessibilityServiceChecker.getInstance(getApplicationContext()).removeCallback(sMonitor);
                sMonitor = null;
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                if (DebugLog.isLoggable("SiteAdvisorService", Log.INFO)) {
                    LogUtil.info("Handling intent in SiteAdvisorService: " + action);
                }

                // Actions are matched exactly; the recognised ones switch to foreground, switch to
                // background, start the listeners, or only log.
                if ("com.zenrivio.android.siteadvisor.E003DE06_3B70_4490_9C43_D1830D0E4422".equals(action)) {
                    goForeground();
                }
                else if ("com.zenrivio.android.siteadvisor.A103DE07_3B80_4490_9D33_D1E830D0E455".equals(action)) {
                    goBackground();
                }
                else if ("com.zenrivio.android.siteadvisor.E103DE07_3B80_4490_9D33_D1E830D0E456".equals(action)) {
                    // This action is what starts observer or accessibility registration for the
                    // service.
                    registerTimeChangeListener();
                }
                else if ("com.zenrivio.android.siteadvisor.990E781B_F8E8_4c00_B2C7_18C27EBEB11C".equals(action)) {
                    LogUtil.debug("Starting service.");
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which the check above skips.
        return START_STICKY;
    }

}
