/*
 * Tracks the apps waiting for a cloud report. Each entry is a PendingReport keyed by package name,
 * with a list of ResultListeners kept under the same key. enqueue adds or resets entries, and
 * updateInfo swaps in new app data. finishApp and onNetworkDown notify the listeners and remove
 * both entries. Every method is synchronized, so the two maps change together.
 */
package com.zenrivio.cloudscan.reporting;

import com.zenrivio.debug.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PendingQueue {
    /**
     * Keyed by package name; holds one report per package.
     */
    private ConcurrentHashMap<String, PendingReport> pendingItems;
    /**
     * Same keys as pendingItems; a package may have a report but no listener entry.
     */
    private ConcurrentHashMap<String, List<ResultListener>> callbacks;
    final CloudSynchronizer owner;

    PendingQueue(CloudSynchronizer owner) { 
        this.owner = owner;
        pendingItems = new ConcurrentHashMap<String, PendingReport>();
        callbacks = new ConcurrentHashMap<String, List<ResultListener>>(); 
    }

    synchronized void enqueue(AppInfo app, ResultListener listener) { 
        // A listener list is created even when listener is null, so every enqueued package gets a
        // possibly empty list.
        List<ResultListener> listeners = callbacks.get(app.packageName);
        if (listeners == null) {
            listeners = new LinkedList<ResultListener>();
            callbacks.put(app.packageName, listeners);
        } 
        boolean contained = false;  
        Iterator<ResultListener> itor = listeners.iterator();
        while (itor.hasNext()) {
            ResultListener l = itor.next();
            // equals-based check keeps each listener at most once per package.
            if (l.equals(listener)) {
                contained = true;
                break;
            } 
        }
        if (!contained && listener != null) {
            listeners.add(listener);
        }
        
        PendingReport report = pendingItems.get(app.packageName);
        if (report == null){
            report = new PendingReport(app);
            pendingItems.put(app.packageName, report);
        }
        // An existing report is reused and only reset, so queuing a package twice never duplicates
        // it.
        report.setState(0);
    }
    
    synchronized void finishApp(String pkg) { 
        PendingReport report = pendingItems.get(pkg);
        if (report != null) {
            List<ResultListener> listeners = callbacks.get(pkg);
            if (listeners != null) {
                Iterator<ResultListener> itor = listeners.iterator();
                while (itor.hasNext()) {
                    ResultListener l = itor.next();
                    if (l != null) {
                        // Code 7 is sent to each non-null listener before the entries are removed.
                        l.onResult(pkg, 7);
                    }
                }
                callbacks.remove(pkg);
            }
            // Runs only when a report exists; listeners for a package without a report are left in
            // place.
            pendingItems.remove(pkg);
        }
    }
    
    synchronized void updateInfo(String pkg, AppInfo info) {
        PendingReport report = pendingItems.get(pkg);
        if (report != null) {      
            // Identical info is ignored, so only real changes reset the report.
            if (!info.equals(report.app)) {
                report.app = info;
                // A non-idle report goes back to state 0; an idle one keeps its state and just
                // takes the new app.
                if (!report.isIdle()) {
                    report.setState(0);
                }
            }
        }
    }
    
    synchronized void enqueueAll(List<AppInfo> apps, ResultListener listener) {
        for(AppInfo app : apps) {
            // enqueue's lock is re-entrant, so the whole list is added under one hold of this
            // monitor.
            enqueue(app, listener);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized boolean hasPending() {
        boolean hasPending = false;
        Iterator<?> iterator = pendingItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?,PendingReport> pair = (Map.Entry<?,PendingReport>) iterator.next();
            PendingReport item = pair.getValue();
            // Stops at the first idle report; an empty map returns false.
            if (item.isIdle()) {
                hasPending = true;
                DebugLog.debug("CloudSynchronizer", "has penging items");
                break;
            }
        }
        if (!hasPending) {
            DebugLog.debug("CloudSynchronizer", "no pending items");
        }
        return hasPending;
    }
    
    @SuppressWarnings("unchecked")
    synchronized void onNetworkDown() {
        DebugLog.debug("CloudSynchronizer", "Network down!");
        Iterator<?> iterator = pendingItems.entrySet().iterator();
        // ConcurrentHashMap iterators are weakly consistent, so removing entries during this loop
        // does not throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            Map.Entry<?,PendingReport> pair = (Map.Entry<?,PendingReport>) iterator.next();
            String pkg = (String) pair.getKey();
            PendingReport report = pair.getValue();
            if (report != null) {
                List<ResultListener> listeners = callbacks.get(pkg);
                if (listeners != null) {
                    Iterator<ResultListener> itor = listeners.iterator();
                    while (itor.hasNext()) {
                        ResultListener l = itor.next();
                        if (l != null) {
                            // Code 5 is sent to every listener of every queued package, and then
                            // all entries are cleared.
                            l.onResult(pkg, 5);
                        }
                    }
                    callbacks.remove(pkg);
                }
                pendingItems.remove(pkg);
            }
        }
    }
}
