/*
 * Forwards license calls to a component that the Framework finds under the name "mfe.mls". The
 * first component found is stored in a static field, so later instances reuse it without another
 * lookup.
 */
package com.zenrivio.license;

import android.content.Context;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

public final class LicenseDelegate implements LicenseChecker {

    /**
     * This initializer runs before the constructor body, so a delegate found earlier is reused.
     */
    private LicenseChecker delegate = sharedDelegate;

    private volatile static LicenseChecker sharedDelegate;

    public LicenseDelegate(Context context) {
        super();
        // Looks up the component only when no shared delegate exists yet; a failed lookup is tried
        // again by the next instance.
        if (delegate == null) {
            delegate = (LicenseChecker) Framework.getInstance(context)
                    .findComponent("mfe.mls");
            if (delegate != null) {
                sharedDelegate = delegate;
            } else {
                DebugLog.warn("JunkFilouDelegate", "Implementation not found.");
            }
        }
    }

    @Override
    public boolean isFeatureEnabled2(final String featureName) {
        if (delegate != null) {
            // Without a delegate the answer is false, so features read as disabled.
            return delegate.isFeatureEnabled2(featureName);
        } else {
            DebugLog.warn("JunkFilouDelegate", "isFeatureEnabled() is returing false.");
            return false;
        }
    }

    @Override
    public void refresh() {
        if (delegate != null) {
            delegate.refresh();
        } else {
            DebugLog.warn("JunkFilouDelegate", "Do nothing.");
        }
    }

}
