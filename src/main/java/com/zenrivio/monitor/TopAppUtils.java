package com.zenrivio.monitor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Helpers for finding the foreground app.
 */
public final class TopAppUtils {

    private TopAppUtils() {
    }

    /**
     * @return true when the running tasks of other apps can be read: before Lollipop, with the
     *         GET_TASKS permission (later platforms return only the caller's own tasks)
     */
    public static boolean hasTaskPermissions(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                && (context.checkCallingOrSelfPermission(Manifest.permission.GET_TASKS)
                        == PackageManager.PERMISSION_GRANTED);
    }
}
