/*
 * Reports which app packages are running or were recently used, choosing the data source from the
 * policy that AppMonitorPolicy returns for the context. Task and process snapshots from
 * ActivityManager are gathered by two generic collectors that fill a collection class created by
 * reflection, so the same loop yields either a deduplicating HashSet or an order-keeping
 * ArrayList. getRecentPackages picks a source per policy; under the app-usage policy it ranks the
 * running set by UsageStatsManager last-used times, newest first. A single shared instance holds
 * the application context.
 */
package com.zenrivio.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.processManager.RunningProcessProvider;
import com.zenrivio.processManager.model.AndroidAppProcess;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RunningAppMonitor {

    private String logTag = "RunningAppMonitor";
    /**
     * Double-checked locking singleton; volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    private static volatile RunningAppMonitor instance = null;
    Context context = null;

    private RunningAppMonitor(final Context context) {
        // The application context is kept so the singleton does not hold on to an activity or
        // service passed in by the first caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RunningAppMonitor getInstance(final Context context) {
        if (instance == null) {
            synchronized (RunningAppMonitor.class) {
                if (instance == null) {
                    instance = new RunningAppMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * clazz needs a public no-argument constructor and must yield an AbstractCollection of
     * strings, or newInstance throws or the cast fails. Each task adds two entries, its top and
     * base activity packages, so a list can hold repeats while a set keeps one of each.
     */
    private AbstractCollection<String> collectTaskPackages(final Class<?> clazz) throws InstantiationException, IllegalAccessException {
        final AbstractCollection<String> pkgCollection = ((AbstractCollection<String>) clazz.newInstance());

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are returned and walked.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo obj : taskInfo) {
            pkgCollection.add(obj.topActivity.getPackageName());
            pkgCollection.add(obj.baseActivity.getPackageName());
            if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
                DebugLog.debug(logTag, "RunningTask: " + obj.topActivity + obj.baseActivity);
            }
        }
        return pkgCollection;
    }


    /**
     * simply collect the apps which is launched recently, or still running
     */
    private ArrayList<String> getTaskPackageList() throws Exception {
        final ArrayList<String> pkgList = new ArrayList<String>();
        // The raw-type double cast turns the AbstractCollection back into the concrete type that
        // was created from ArrayList.class.
        return ((ArrayList<String>) ((ArrayList) collectTaskPackages(ArrayList.class)));
    }


    private HashSet<String> getTaskPackageSet() throws Exception {

        final HashSet<String> pkgSet = new HashSet<String>();
        return ((HashSet<String>) ((HashSet) collectTaskPackages(HashSet.class)));
    }

    /**
     * Collects the packages of the running processes into a new instance of the given collection class.
     *
     * @param clazz returned data structure class
     * @return pagList
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public AbstractCollection<String> collectProcessPackages(final Class<?> clazz)
            throws InstantiationException, IllegalAccessException {

        // Same precondition as the task collector: clazz must be instantiable and an
        // AbstractCollection of strings.
        final AbstractCollection<String> pkgCollection = ((AbstractCollection<String>) clazz.newInstance());

        ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called once for the null check and again for the list to
        // iterate; a null manager or list gives an empty collection.
        if ((null != actvityManager) && (null != actvityManager.getRunningAppProcesses())) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo obj : procInfos) {

                int importance = obj.importance;
                try {
                    // Only processes whose importance value is below 500 contribute, and every
                    // package in such a process's pkgList is added.
                    if(importance < 500) {
                        int pid = obj.pid;
                        String processName = obj.processName;
                        DebugLog.debug(logTag, "processName: " + processName + "  pid: " + pid);
                        for (int i = 0; i < obj.pkgList.length; i++) {
                            String packageName = obj.pkgList[i];
                            DebugLog.info(logTag, "packageName " + packageName + " at index " + i + " in process " + pid);
                            pkgCollection.add(packageName);
                        }
                    }
                } catch (final Exception ex) {
                    DebugLog.warnWithThrowable(logTag, "process exception", ex);
                    // Any exception ends the whole loop, so processes after the failing one are
                    // skipped while packages already added are still returned.
                    break;
                }
            }
        }
        return pkgCollection;
    }




    /**
     * Builds the running set from the source the current policy selects. The unavailable and
     * accessibility-service policies, and any unexpected one, leave the set empty rather than
     * null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HashSet<String> getRunningPackages() throws Exception {
        HashSet<String> runningPkgSet = new HashSet<String>();

        AppMonitorPolicy.MonitorPolicy policy = AppMonitorPolicy.getInstance(context).getPolicy();
        switch (policy) {
            case POLICY_GET_RUNNING_TASKS:
                DebugLog.debug(logTag, "Policy: T"); // Task
                runningPkgSet = getTaskPackageSet();
                break;
            case POLICY_GET_RUNNING_PROCESSES:
                DebugLog.debug(logTag, "Policy: P"); // Process
                runningPkgSet = ((HashSet<String>) ((HashSet)collectProcessPackages(HashSet.class)));
                break;
            case POLICY_UNAVAILABLE:
                DebugLog.debug(logTag, "Policy: U"); // Unavailable
                break;
            case POLICY_APPUSAGE:
                // The app-usage policy reads processes from RunningProcessProvider instead of
                // ActivityManager and drops null or empty package names.
                List<AndroidAppProcess> openApps = RunningProcessProvider.getProcesses();
                if(openApps != null) {
                    for (AndroidAppProcess openApp : openApps) {
                        String packageName = openApp.getPackageName();
                        if (packageName != null && !packageName.equals(""))
                            runningPkgSet.add(packageName);
                    }
                }
                break;
            case POLICY_ACCESSIBILITY_SERVICE:
                DebugLog.debug(logTag, "Policy: A"); // Accessibility Service
                break;
            default:
                DebugLog.warn(logTag, "Invalid policy");
                break;
        }

        if (DebugLog.isLoggable(logTag, Log.DEBUG)) {
            // Skip the string concatenation if not logging
            DebugLog.debug(logTag, "running pkg List" + runningPkgSet);
        }

        return runningPkgSet;
    }

    /**
     * based on the policy used, method returns running/recent list
     *   @return pagList
     * @throws Exception
     */

    public ArrayList<String> getRecentPackages()throws Exception
    {
        // The policy is read on every call rather than cached.
        AppMonitorPolicy.MonitorPolicy policy = AppMonitorPolicy.getInstance(context).getPolicy();
        ArrayList<String> runningTaskList = new ArrayList<String>();
        switch (policy) {
            case POLICY_GET_RUNNING_PROCESSES:
            case POLICY_GET_RUNNING_TASKS:
                // Both ActivityManager policies use the task list below Lollipop and the process
                // list from Lollipop on, whichever of the two is set. Example:
                // POLICY_GET_RUNNING_TASKS on Lollipop still yields process packages.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    runningTaskList = getTaskPackageList();
                else runningTaskList = getProcessPackageList();
                break;
            case POLICY_APPUSAGE:
                runningTaskList = getSortedUsagePackages();
                break;
            // Accessibility and unknown policies return an empty list.
            case POLICY_ACCESSIBILITY_SERVICE:
                break;
            default:
                break;
        }
        return  runningTaskList;
    }

    /*
    Method to get process packages list
     */
    public ArrayList<String> getProcessPackageList() throws  Exception{
        final ArrayList<String> pkgList = new ArrayList<String>();

        return ((ArrayList<String>) ((ArrayList) collectProcessPackages(ArrayList.class)));
    }


     /*
    Method to get recent packages
    */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArrayList<String> getSortedUsagePackages() throws Exception {

        // Running packages come from the current policy, so when reached through getRecentPackages
        // this is the app-usage process source; the set is consumed below as packages are matched.
        HashSet<String> runningPkgSet = getRunningPackages();
        ArrayList<String> recentPackagesList = new ArrayList<>();

        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();

        // Queries daily-interval stats over a window of 1000 * 10 = 10,000 ms ending now.
        List<UsageStats> list = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
        // A null result skips ranking, so every running package ends up in the unsorted tail.
        if (list != null) {
            // Map to store package names and their last used time
            SortedMap<Long, List<String>> appUsageMap = new TreeMap<Long, List<String>>(Collections.reverseOrder());

            // Sort running apps by their last used time
            for (UsageStats usageStats : list) {
                String packageName = usageStats.getPackageName();
                if (packageName != null && !packageName.equals("")) {
                    // Add running apps to sorted map
                    if (runningPkgSet.contains(packageName)) {
                        // The reverse-ordered TreeMap keys on last-used time, newest first;
                        // packages sharing a timestamp share one list in stats order.
                        List<String> samePackages = appUsageMap.get(usageStats.getLastTimeUsed());
                        if (samePackages == null) {
                            samePackages = new ArrayList<String>();
                            appUsageMap.put(usageStats.getLastTimeUsed(), samePackages);
                        }
                        samePackages.add(packageName);
                        DebugLog.verbose(logTag, "package: , last time used" + packageName + usageStats.getLastTimeStamp());
                        // Removing the matched package makes a later stats entry for the same
                        // package be ignored, and leaves in the set only running packages with no
                        // stats in the window.
                        runningPkgSet.remove(packageName);
                    }
                }
            }

            // Example: running {a, b, c} with stats a at 2000 and b at 5000 gives map {5000:[b],
            // 2000:[a]} and list [b, a]; c is then appended below.
            for (Map.Entry<Long, List<String>> entry : appUsageMap.entrySet()) {
                for (String packageName : entry.getValue()) {
                    DebugLog.verbose(logTag, "sorted package: " + packageName);
                    recentPackagesList.add(packageName);
                }
            }
        }

        // Add unsorted packages
        if (runningPkgSet.size() != 0) {
            // Unranked packages follow in HashSet iteration order, which is not defined.
            for (String packageName : runningPkgSet) {
                DebugLog.verbose(logTag, "unSorted package: " + packageName);
                recentPackagesList.add(packageName);
            }
        }
        return recentPackagesList;
    }

}
