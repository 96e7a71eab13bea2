package com.zenrivio.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The licence: features are asked through LicenseDelegate of the one service under "mfe.mls". */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class LicenseDelegateTest {

    @Test
    public void featuresStayOffThroughTheLicenceService() {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        String feature = app.getString(R.string.feature_mugshot);
        assertFalse(new LicenseDelegate(app).isFeatureEnabled2(feature));
        // the answer came from the service that framework.xml gave the manager
        try {
            ((LicenseManagerImpl) Framework.getInstance(app).findComponent("mfe.mls"))
                    .addItem2(new Service());
            fail("the licence manager had no service");
        } catch (IllegalStateException expected) {
            // only one licence service
        }
    }

    @Test
    public void theManagerStartsItsServiceAtInitAndStopsItOnLowMemory() {
        LicenseManagerImpl manager = new LicenseManagerImpl(RuntimeEnvironment.getApplication());
        Service service = new Service();
        manager.addItem2(service);
        manager.onInitialize();
        assertEquals("start", service.calls);
        assertTrue(manager.isFeatureEnabled2("granted"));
        assertFalse(manager.isFeatureEnabled2("other"));
        manager.onLowMemory();
        assertEquals("start stop", service.calls);
    }

    private static final class Service implements LicenseService {
        String calls = "";

        @Override
        public void start() {
            calls = (calls + " start").trim();
        }

        @Override
        public void stop() {
            calls = (calls + " stop").trim();
        }

        @Override
        public boolean isFeatureEnabled2(String featureName) {
            return "granted".equals(featureName);
        }
    }
}
