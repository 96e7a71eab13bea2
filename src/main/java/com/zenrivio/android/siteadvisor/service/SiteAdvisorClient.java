/*
 * Process-wide singleton that starts the SiteAdvisor services and keeps a binding to
 * SiteAdvisorService. initialize creates the instance only when both the component and the user
 * preference are enabled, and it calls startServices only once the EULA is accepted. startServices
 * starts the service twice with different actions, initializes the SDK, SiteAdvisorManager and the
 * update manager, arms a daily broadcast alarm and then binds. A static ReentrantLock guards the
 * instance and startServices; because the lock is reentrant, nested getInstance calls made during
 * start-up don't block the initializing thread.
 */
package com.zenrivio.android.siteadvisor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.salive.SDKClient;
import com.zenrivio.android.salive.SDKException;
import com.zenrivio.android.salive.UpdateManager;
import com.zenrivio.android.util.AlarmUtils;
import com.zenrivio.android.util.Logger;
import com.zenrivio.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class SiteAdvisorClient
{
    private static SiteAdvisorClient instance = null;
    /**
     * Reentrant, so code that runs under initialize or startServices can call getInstance on the
     * same thread.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Tasks queued by addPendingTask; runPendingTasks runs them in insertion order and doesn't
     * remove them, so each call runs them all again.
     */
    private final ArrayList<Runnable> pendingTasks;
    private final ArrayList<Runnable> listeners;
    final Context  context;
    Handler  handler;
    public ExecutorService executor = null;

    private ServiceBinder connection;

    public static void initialize(Context context)
    {
        try {
            lock.lock();

            // Once an instance exists, repeated calls do nothing. When the features are disabled
            // no instance is made, so a later call tries again.
            if (true != isInitialized()) {
                ConfigManager2 configManager = ConfigManager2.getInstance();
                if (configManager == null) {
                    ConfigManager2.initialize(context);
                }

                // Both the component flag and the user preference must be on.
                boolean enabled = ConfigManager2.getInstance().runtimeConfig.isSaComponentEnabled()
                                  && ConfigManager2.getInstance().runtimeConfig.isSaUserPrefEnabled();
                if (enabled) {
                    if (instance == null) {
                        // The instance is stored before startIfEnabled, because start-up code such
                        // as the SiteAdvisorManager constructor reads it through getInstance.
                        instance = new SiteAdvisorClient(context);
                    }
                    instance.startIfEnabled();
                }
            }

        } finally {
            lock.unlock();
        }
    }

    public static boolean isInitialized()
    {
        try {
            lock.lock();
            // The constructor always sets connection, so this is true as soon as an instance
            // exists.
            boolean result = (instance != null) && (instance.connection != null);

            return result;

        } finally {
            lock.unlock();
        }
    }

    public static SiteAdvisorClient getInstance()
    {
        try {
            lock.lock();
            return instance;

        } finally {
            lock.unlock();
        }
    }

    private SiteAdvisorClient(Context context)
    {
        this.context = context;
        // Handler on the main looper; ServiceBinder uses it to post RebindTask.
        handler = new Handler(Looper.getMainLooper());

        pendingTasks = new ArrayList<Runnable>();
        listeners = new ArrayList<Runnable>();
        this.connection = new ServiceBinder(this);

        // Single thread so that submitted tasks run one at a time
        this.executor = Executors.newFixedThreadPool(1);
    }

    /// <summary>
    /// Starts the services if the EULA has been accepted
    /// </summary>
    private void startIfEnabled()
    {
        ConfigManager2 config = ConfigManager2.getInstance();
        if (config.runtimeConfig.isEulaAccepted() == true) {
            startServices(null);
        }
    }

    /**
     * Runs each start-up step in order under the lock. The callback runs once the binding is
     * available: at once on the calling thread if already connected, otherwise from
     * onServiceConnected.
     */
    public void startServices(Runnable callback)
    {
        try {
            lock.lock();

            //
            // Start the services
            //
            {
                Intent intent = new Intent(context, SiteAdvisorService.class);
                intent.setAction("com.zenrivio.android.siteadvisor.990E781B_F8E8_4c00_B2C7_18C27EBEB11C");
                intent.setData(PackageUtils.getPackageUri(getContext()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(intent);
            }

            //
            // Initialize the SiteAdvisorSDK
            //
            {
                ConfigManager2 config = ConfigManager2.getInstance();
                try {
                    // An SDK start-up failure is only logged; the remaining steps still run.
                    SDKClient.initialize(config.runtimeConfig.context, config.oemConfig.sdkConfigFilePath);

                } catch (SDKException exc) {
                    Logger.debug("SDKClient.initialize failed.", exc);
                }

                // Replaces the manager singleton and queues one more CacheCleanTask on every call.
                SiteAdvisorManager.initialize();
            }

            //
            // Start the service with the second action
            //
            {
                Intent intent = new Intent(context, SiteAdvisorService.class);
                intent.setAction("com.zenrivio.android.siteadvisor.E103DE07_3B80_4490_9D33_D1E830D0E456");
                intent.setData(PackageUtils.getPackageUri(getContext()));
                context.startService(intent);
            }

            //
            // Initialize the update manager
            //
            {
                UpdateManager updater = UpdateManager.getInstance();
                updater.initialize();
            }

            // Set a recurring alarm with a 24hr period.
            {
                // 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in an int.
                long keepAliveTaskPeriod = 24 * 60 * 60 * 1000;    // 24 hrs in milliseconds

                Intent intent = new Intent(context, SiteAdvisorReceiver.class);
                intent.setAction("com.zenrivio.android.intent.action.SAM_DAILY");
                intent.setData(PackageUtils.getPackageUri(getContext()));
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on later
                // calls, so the alarm is replaced rather than added again.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The first broadcast fires one full period from now, in wall-clock RTC time,
                // which doesn't wake the device.
                AlarmUtils.setRepeating(
                    (AlarmManager)context.getSystemService(Context.ALARM_SERVICE),
                    AlarmManager.RTC,
                    System.currentTimeMillis() + keepAliveTaskPeriod,
                    keepAliveTaskPeriod,
                    pi
                );
            }

            //
            // Connect to the service
            //
            if (connection.isConnected()) {
                // Runs on the caller's thread while the lock is still held.
                if (callback != null) {
                    callback.run();
                }
            } else {
                // ServiceBinder keeps the callback and runs it on the main thread when the
                // connection arrives.
                connection.bind(callback);
            }

        } finally {
            lock.unlock();
        }
    }



    public void addPendingTask(Runnable task)
    {
        // A plain ArrayList with no locking of its own.
        pendingTasks.add(task);
    }

    public Context getContext()
    {
        return context;
    }

    public void runPendingTasks()
    {
        for (Runnable task : pendingTasks) {
            task.run();
        }
    }

    protected Collection<Runnable> getListeners()
    {
        // Callers get a read-only view that still reflects later changes to the list.
        return Collections.unmodifiableCollection(listeners);
    }
}
