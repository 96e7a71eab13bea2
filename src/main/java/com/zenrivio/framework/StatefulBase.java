package com.zenrivio.framework;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

/**
 * FrameworkComponent base that records whether it has been initialized.
 */
public abstract class StatefulBase implements FrameworkComponent {

    private boolean initialized = false;

    @Override
    public void onInitialize() {
        // Subclasses that override this must call super, or checkInitialized keeps returning
        // false.
        initialized = true;
    }

    protected boolean checkInitialized() {
        // The exception only carries a stack trace into the log; it is never thrown.
        if (!initialized && DebugLog.isLoggable("StatefulDelegable", Log.WARN))
            DebugLog.infoWithThrowable("StatefulDelegable", "initializationCheck()",
                new Exception(getName2() + " hasn't been initialized yet!"));
        return initialized;
    }

    /**
     * {@inheritDoc}
     * <p>StatefulBase doesn't handle Low Memory Event; therefore, the empty implementation is given.
     */
    @Override
    public void onLowMemory() {
    }
}
