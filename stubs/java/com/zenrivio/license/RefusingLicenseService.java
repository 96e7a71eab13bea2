// Stand-in for the licence service that the framework XML hands to "mfe.mls": it always refuses, so every licensed feature stays off.
package com.zenrivio.license;

import android.content.Context;
import android.util.AttributeSet;

public class RefusingLicenseService implements LicenseService {

    public RefusingLicenseService(Context context, AttributeSet attrs) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isFeatureEnabled2(String featureName) {
        return false;
    }
}
