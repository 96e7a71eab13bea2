/*
 * License backend that the manager starts, stops and asks about features.
 */
package com.zenrivio.license;

import com.zenrivio.inflater.Inflatable;

public interface LicenseService extends Inflatable {

    public void stop();

    public boolean isFeatureEnabled2(String featureName);

    public void start();

}
