package com.zenrivio.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenrivio.capability.CapabilityManager;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.storage.StorageManagerDelegate;

import elmetor.analytics.config.ConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The start: the application from the manifest boots the framework, analytics and the ad id. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBootsTheFramework() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PrivacyAdvisiorApplication);
        Framework framework = Framework.getInstance(app);
        framework.waitUntilInitialized();
        for (String name : Start.MANAGERS) {
            assertNotNull(name, framework.findComponent(name));
        }
        // Items that framework.xml lists under the managers' aliases reached them.
        assertNotNull(new StorageManagerDelegate(app).getStorage("global.network"));
        assertNotNull(((CapabilityManager) framework.findComponent("mfe:CapabilityManager"))
                .getCapability("mfe:badge"));
        // Analytics.initialize read its configuration from the resources.
        assertFalse(ConfigLoader.getInstance().getConfig().get("ga_trackingId").isEmpty());
        // AdIdFetcher stores the advertising id from the background executor.
        String expected = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        String stored = "";
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && stored.isEmpty(); ) {
            Thread.sleep(50);
            stored = PreferenceStorage.getInstance(app).getGoogleAdsId();
        }
        assertEquals(expected, stored);
    }
}
