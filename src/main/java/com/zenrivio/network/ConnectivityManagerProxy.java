/*
 * Reads the mobile data switch through reflection on the ConnectivityManager's internal service
 * object. The first construction looks up the field and methods and caches them in static fields;
 * later constructions only read the service through the cached field. Any reflection failure is
 * logged, and isMobileDataEnabled then returns false.
 */
package com.zenrivio.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenrivio.debug.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class ConnectivityManagerProxy {
    private final Object service;
    private static Field serviceField;
    private static Method setMobileDataMethod;
    private static Method getMobileDataMethod;

    public ConnectivityManagerProxy(Context context) {
        super();
        service = getService(context);
    }

    /**
     * Synchronized on the class so two constructors cannot run the static lookups at the same
     * time. A null result is kept in service, and every later query on that instance then returns
     * false.
     */
    private synchronized static Object getService(Context context) {
        Object service = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (serviceField == null) {
                serviceField = cm.getClass().getDeclaredField("mService");
                serviceField.setAccessible(true);
                service = serviceField.get(cm);
                setMobileDataMethod = service.getClass().getDeclaredMethod(
                        "setMobileDataEnabled", boolean.class);
                setMobileDataMethod.setAccessible(true);
                getMobileDataMethod = service.getClass().getDeclaredMethod(
                        "getMobileDataEnabled");
                getMobileDataMethod.setAccessible(true);
            } else {
                service = serviceField.get(cm);
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("ConnectivityManagerProxy",
                    "getService()", e);
        }
        return service;
    }

    public boolean isMobileDataEnabled() {
        // Stays false when the invoke or the Boolean cast throws.
        boolean enabled = false;
        try {
            enabled = ((Boolean) getMobileDataMethod.invoke(service))
                    .booleanValue();
        } catch (Exception e) {
            DebugLog
                    .warnWithThrowable("ConnectivityManagerProxy",
                            "getMobileDataEnabled()", e);
        }
        return enabled;
    }
}
