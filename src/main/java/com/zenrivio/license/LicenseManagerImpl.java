/*
 * License component found under the name "mfe.mls" that holds at most one LicenseService, added
 * through addItem2 during inflation. onInitialize starts the service and onLowMemory stops it, and
 * feature queries go to the service or return false without one. refresh() hands a
 * LicenseRefreshTask to the background executor, which calls update() on each registered
 * LicenseUpdatable.
 */
package com.zenrivio.license;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;

public class LicenseManagerImpl
        extends StatefulBase
        implements InflateGroup<Inflatable>,
        LicenseChecker {

    /**
     * refreshAll iterates a snapshot of this collection, not the live one.
     */
    private final SortedCollection<LicenseUpdatable> items = new SortedCollection<LicenseUpdatable>();

    private LicenseService service = null;

    public LicenseManagerImpl(final Context context) {
        super();
    }

    public LicenseManagerImpl(final Context context, final AttributeSet attrs) {
        super();
    }

    @Override
    public void addItem2(final Inflatable item) {
        if (item instanceof LicenseService) {
            // A second LicenseService is rejected with an exception; other item types are only
            // logged and ignored.
            if (service != null) {
                throw new IllegalStateException(
                        "A Service has already been added");
            }
            service = (LicenseService) item;
        } else {
            if (DebugLog.isLoggable("JunkFilouImpl",
                    android.util.Log.WARN)) {
                DebugLog.warn("JunkFilouImpl",
                        "addItem() doens't support " + item.getClass());
            }
        }
    }

    @Override
    public boolean isFeatureEnabled2(final String featureName) {
        // Runs the StatefulBase initialization check before any answer is given.
        checkInitialized();

        if (service != null) {
            return service.isFeatureEnabled2(featureName);
        } else {
            return false;
        }
    }

    @Override
    public void finish() {
    }

    @Override
    public String getName2() {
        return "mfe.mls";
    }

    @Override
    public void refresh() {
        BackgroundExecutor.submit2(new LicenseRefreshTask(this));
    }

    @Override
    public void onInitialize() {
        if (service != null) {
            // The service is started before the base class finishes initializing.
            service.start();
        }
        super.onInitialize();
    }

    @Override
    public void onLowMemory() {
        if (service != null) {
            service.stop();
        }
    }

    public void refreshAll() {
        // Works on a snapshot, so each update() call can run while the collection is being
        // changed.
        for (LicenseUpdatable updatable : items.snapshot()) {
            updatable.update();
        }
    }
}
