/*
 * Looks up the Google advertising ID and stores it through PreferenceStorage; any exception is
 * printed and nothing is stored.
 */
package com.zenrivio.advisory;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class AdIdFetcher implements Runnable {
    final PrivacyAdvisiorApplication application;

    AdIdFetcher(PrivacyAdvisiorApplication app) {
      this.application = app;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info;
            // This lookup blocks, and the Play services client rejects calls from the main thread,
            // so run() belongs on a worker thread.
            info = AdvertisingIdClient.getAdvertisingIdInfo(application.getApplicationContext());
            PreferenceStorage.getInstance(application.getApplicationContext()).setGoogleAdsId(info.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
