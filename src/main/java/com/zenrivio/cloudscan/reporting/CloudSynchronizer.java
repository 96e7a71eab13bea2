/*
 * Drives cloud synchronization of the known apps through a PendingQueue that it owns.
 * syncIfNetworkReady runs only while CloudScanManager reports active. When the network is
 * available it loads every AppInfo from ReputationManager into the queue and, if the queue reports
 * pending items, wakes a thread waiting on lock. When the network is unavailable the queue fails
 * and drops everything it holds. removeApp and updateApp forward package changes to the queue, and
 * all three entry points return early unless syncThread is set and alive.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrivio.debug.DebugLog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * Queues the known apps for cloud synchronization while the network is available.
 */
class CloudSynchronizer {
    private static volatile CloudSynchronizer instance = null;
    /**
     * Used only for wait/notify signalling, kept apart from the instance monitor that guards
     * syncThread.
     */
    private Object lock = new Object();  
    private HttpClient httpClient= null;
    private String locale;
    private List<ReputationResult> pendingTasks;
    /**
     * Created with this object as its owner, so the queue and this synchronizer live as one pair.
     */
    private PendingQueue queue;
    private Thread syncThread;
    private ReputationManager appRepository;
    private Context context;
    
    
    private CloudSynchronizer(Context context) {
        queue = new PendingQueue(this);
        locale = "en_US";
        pendingTasks = new LinkedList<ReputationResult>();
        this.context = context.getApplicationContext();
        appRepository = ReputationManager.getInstance(context);
    }
    
    /**
     * Double-checked locking on the volatile field, so only the first caller's context builds the
     * instance; later contexts are ignored.
     */
    static CloudSynchronizer getInstance(Context context){
        if (instance == null){
            synchronized(CloudSynchronizer.class){
                if (instance == null) {
                    instance = new CloudSynchronizer(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Object.notify wakes at most one thread waiting on lock, and the signal is not stored, so it
     * is lost if nobody is waiting at that moment.
     */
    private void notifySync() {
        synchronized (lock) {
            lock.notify();
        }
    }
    
    private void syncApps() {
        List<AppInfo> pkgInfoList = appRepository.getAppInfos();
        
        // enqueue apps
        if (pkgInfoList != null){
            // A null listener means no callback is registered; each app is still added or reset to
            // state 0 in the queue.
            queue.enqueueAll(pkgInfoList, null);
        }
    }
    
    private boolean isNetworkAvailable()
    {
        // Starts false, so a missing service, no active network or any exception all count as no
        // network.
        boolean networkState = false;
        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if ( null!=connMgr)
            {
                NetworkInfo net = connMgr.getActiveNetworkInfo();
                if (null!=net)
                {
                    networkState = net.isAvailable();
                }
            }

        } catch (Exception e)
        {
            DebugLog.debugWithThrowable("CloudSynchronizer", "isNetworkAvailable",e);
        }
        return networkState;
    }
    
    void syncIfNetworkReady() {
        CloudScanManager manager = CloudScanManager.getInstance(context);
        if (manager != null) {
            if (manager.isActive()) {
                // syncThread is only read under this monitor; the network check and queue work
                // below run outside it.
                synchronized(this) {
                    if (syncThread == null || !syncThread.isAlive()) {
                        return;
                    }
                }
                boolean connected = isNetworkAvailable();
                if(connected) {
                    DebugLog.debug("CloudSynchronizer", "Network up!");
                    syncApps();
                    // Only signals when hasPending finds an idle report, so a run that finds
                    // nothing idle wakes nobody.
                    if(queue.hasPending()) {
                        notifySync();
                    }
                } else {
                    // No connection: every queued report gets result code 5 and is removed.
                    queue.onNetworkDown();
                }
            }
        }
    }
    
    void removeApp(String pkg) {
        synchronized(this) {
            if (syncThread == null || !syncThread.isAlive()) {
                return;
            }
        }
        // Notifies the package's listeners with code 7 and drops its report, if one is queued.
        queue.finishApp(pkg);
    }
    
    void updateApp(String pkg, AppInfo app) {
        synchronized(this) {
            if (syncThread == null || !syncThread.isAlive()) {
                return;
            }
        }       
        // Changes nothing unless the package already has a queued report.
        queue.updateInfo(pkg, app);
    }
}
