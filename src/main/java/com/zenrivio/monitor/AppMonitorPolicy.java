package com.zenrivio.monitor;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that picks how the foreground app is detected from current permissions
 * and settings.
 */
public final class AppMonitorPolicy {
    private static final String TAG = "AppMonitorPolicy";

    /**
     * 
     * The enum for the monitor policies
     * 
     */
    public enum MonitorPolicy {
        /**
         * Monitor by getting running tasks.
         */
        POLICY_GET_RUNNING_TASKS,
        /**
         * Monitor by using accessibility service.
         */
        POLICY_ACCESSIBILITY_SERVICE,
        /**
         * Monitor by getting running processes.
         */
        POLICY_GET_RUNNING_PROCESSES,
        /**
         * No monitoring is available.
         */
        POLICY_UNAVAILABLE,

        /**
         * Monitor by using usage stats interface
         */
        POLICY_APPUSAGE;
    }

    // the policy for getting running apps
    public List<MonitorPolicy> policies = new ArrayList<MonitorPolicy>(2);
    public MonitorPolicy defaultPolicy = MonitorPolicy.POLICY_GET_RUNNING_TASKS;

    private MonitorState state = new MonitorState();

	private Context context;

    private static volatile AppMonitorPolicy instance = null;

    private AppMonitorPolicy(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static AppMonitorPolicy getInstance(Context context) {
        // Once an instance exists, later calls ignore context, including null.
        if (instance == null) {
            if (context == null) {
                return null;
            }
            instance = new AppMonitorPolicy(context);
        }
        return instance;
    }

    /**
     * @return false for SDK levels below 22 and for release "5.1", true otherwise
     */
    public static boolean isSupportedSdk() {
        boolean isSupported = true;
        if (DebugLog.isLoggable("AppMonitorPolicy", Log.DEBUG)) {
            DebugLog.debug("AppMonitorPolicy",
                    "version code = " + Build.VERSION.SDK_INT + ", version name = " +
                                Build.VERSION.RELEASE);
        }

        // API 22 with release "5.1.1" is supported. API 22 with exactly "5.1", or any API 21 and
        // below, is not.
        if (Build.VERSION.SDK_INT <= 22) {
            if (Build.VERSION.SDK_INT == 22) {

                if (TextUtils.equals(Build.VERSION.RELEASE, "5.1")) {
                    isSupported = false;
                }
            } else {
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * @return false for SDK levels below 22 and for release "5.1", true otherwise
     */
    public static boolean isSupportedSdkForTasks() {
        boolean isSupported = true;
        if (DebugLog.isLoggable("AppMonitorPolicy", Log.DEBUG)) {
            DebugLog.debug("AppMonitorPolicy",
                    "version code = " + Build.VERSION.SDK_INT + ", version name = " +
                            Build.VERSION.RELEASE);
        }

        if (Build.VERSION.SDK_INT <= 22) {
            if (Build.VERSION.SDK_INT == 22) {

                if (TextUtils.equals(Build.VERSION.RELEASE, "5.1")) {
                    isSupported = false;
                }
            } else {
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * Checks if the SDK is older than Lollipop (API level 21).
     *
     * @return true if Build.VERSION.SDK_INT is less than 21, false otherwise.
     */
    public static boolean isPreLollipop() {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "version code = " + Build.VERSION.SDK_INT + ", version name = " +
                    Build.VERSION.RELEASE);
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns the best available monitor policy.
     *
     * @return the best available monitor policy
     */
    private MonitorPolicy resolvePolicy() {
        MonitorPolicy policy;
        // Refresh first so the decision uses current permission and accessibility settings, not
        // the last call's.
        refreshState();

        // Preference order: running tasks, then running processes on unsupported SDKs, then
        // accessibility, then usage stats, else unavailable. Accessibility wins when usage stats
        // is also granted.
        if (state.runningTasksAllowed) {
            policy = MonitorPolicy.POLICY_GET_RUNNING_TASKS;
        } else {
            if (!isSupportedSdk()) {
                policy = MonitorPolicy.POLICY_GET_RUNNING_PROCESSES;
            } else {
                if (state.accessibilityEnabled) {
                    policy = MonitorPolicy.POLICY_ACCESSIBILITY_SERVICE;
                } else if (isSupportedSdkForTasks() && (hasUsageStatsPermission())) {
                    policy = MonitorPolicy.POLICY_APPUSAGE;
                } else {
                    policy = MonitorPolicy.POLICY_UNAVAILABLE;
                }
            }
        }

        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "Current policy: " + policy);
        }

        return policy;
    }

    /**
     * Refreshes both the "running tasks allowed" and "accessibility enabled" state.
     *
     * It is called by {@link #resolvePolicy()} to ensure the client gets the most recent
     * state when going through the resolution procedure.
     */
    private void refreshState() {
        boolean hasTaskPermission = TopAppUtils.hasTaskPermissions(context);
        // The first call creates the checker, which registers its bridge with
        // MMSAccessibilityService as a side effect.
        boolean isAccessibilitySwitchOn = AccessibilityServiceChecker.getInstance(context).isServiceEnabled();
        state.setRunningTasksAllowed(hasTaskPermission);
        state.setAccessibilityEnabled(isAccessibilitySwitchOn);
    }

    /**
     * Returns the current best-available monitor policy.
     *
     * @return current best-available monitor policy
     */
    public MonitorPolicy getPolicy() {
        // Nothing is cached. Each call queries permissions and settings again.
        return resolvePolicy();
    }

    /**
     * @return true if the app is allowed to read usage stats
     */
    @SuppressLint("NewApi")
    public boolean hasUsageStatsPermission() {

        // AppOpsManager and OPSTR_GET_USAGE_STATS need API 21. resolvePolicy only calls this on
        // API 22 or later, and other callers must check the level themselves.
        boolean granted = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED counts. MODE_DEFAULT and others are treated as not granted.
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if this app's own package cannot be found.
            granted = false;
        }
        return granted;
    }
}
