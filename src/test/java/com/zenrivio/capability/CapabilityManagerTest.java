package com.zenrivio.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.capability.devicecontrol.DeviceControl;
import com.zenrivio.capability.devicecontrol.DeviceControlCapabilityImpl;
import com.zenrivio.framework.Framework;
import com.zenrivio.inflater.Inflatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Capabilities that res/xml/framework.xml hands to the capability manager. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class CapabilityManagerTest {

    private static CapabilityManager capabilities(Application app) {
        Framework framework = Framework.getInstance(app);
        framework.waitUntilInitialized();
        return (CapabilityManager) framework.findComponent("mfe:CapabilityManager");
    }

    private static List<Intent> sent(Application app, String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void badgeSendsTheLauncherIntentWithTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        Badge badge = (Badge) capabilities(app).getCapability("mfe:badge");
        // The HTC provider is on because the manifest asks for the launcher's permission.
        assertTrue(badge.isEnabled());

        badge.setBadge("com.zenrivio.advisory.SplashScreen1", 3);

        List<Intent> htc = sent(app, "com.htc.launcher.action.SET_NOTIFICATION");
        assertEquals(1, htc.size());
        assertEquals("com.zenrivio.advisory/.SplashScreen1",
                htc.get(0).getStringExtra("com.htc.launcher.extra.COMPONENT"));
        assertEquals(3, htc.get(0).getIntExtra("com.htc.launcher.extra.COUNT", -1));
        // Providers of other makers stay silent on this device.
        assertTrue(sent(app, "android.intent.action.BADGE_COUNT_UPDATE").isEmpty());
    }

    @Test
    public void capabilitiesAreFoundByNameAndAnswerByTheirRules() {
        CapabilityManager caps = capabilities(RuntimeEnvironment.getApplication());
        assertTrue(caps.getCapability("mfe:DeviceAdminCapability").isEnabled());
        assertTrue(caps.getCapability("mfe:EmailCapability").isEnabled());
        // Groups with a strategy and no enabled child of their kind are off.
        assertFalse(caps.getCapability("mfe:FileChangeMonitorCapability").isEnabled());
        assertFalse(caps.getCapability("mfe:AppPreInstallationMonitorCapability").isEnabled());
        DeviceControlCapabilityImpl control =
                (DeviceControlCapabilityImpl) caps.getCapability("mfe:DeviceControlCapability");
        assertFalse(control.isEnabled());
        control.addItem2(new Control(false));
        assertFalse(control.isEnabled());
        control.addItem2(new Control(true));
        assertTrue(control.isEnabled());
    }

    private static final class Control implements DeviceControl, Inflatable {
        private final boolean enabled;

        Control(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String getName() {
            return "control";
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }
    }
}
