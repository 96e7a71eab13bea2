package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.salive.UpdateManager;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Safe-browsing start: SiteAdvisorClient.initialize starts everything once the EULA is accepted. */
@RunWith(AppTestRunner.class)
public class SiteAdvisorClientTest {

    private static List<String> startedActions(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // the bind intent carries no action
            if (i.getComponent().getClassName().equals(SiteAdvisorService.class.getName()) && i.getAction() != null) {
                actions.add(i.getAction());
            }
        }
        return actions;
    }

    @Test
    public void startsOnceTheEulaIsAccepted() throws Exception {
        Application app = SafeBrowsingStart.start();
        assertEquals(List.of("com.zenrivio.android.siteadvisor.990E781B_F8E8_4c00_B2C7_18C27EBEB11C",
                "com.zenrivio.android.siteadvisor.E103DE07_3B80_4490_9D33_D1E830D0E456"), startedActions(app));
        assertNotNull(SiteAdvisorManager.getInstance());
        assertNotNull(UpdateManager.getInstance());
        assertTrue(shadowOf(app).getBoundServiceConnections().stream()
                .anyMatch(c -> c instanceof ServiceBinder));
        Intent daily = null;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent sent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.zenrivio.android.intent.action.SAM_DAILY".equals(sent.getAction())) {
                assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
                daily = sent;
            }
        }
        assertEquals(SiteAdvisorReceiver.class.getName(), daily.getComponent().getClassName());
        // The first start checks the update index.
        SafeBrowsingStart.await("update index asked", () -> StubServer.received.stream()
                .anyMatch(r -> r.host.equals("updates.example") && r.path.endsWith("/index")));
    }

    @Test
    public void startsNothingBeforeTheEulaIsAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        SiteAdvisorClient.initialize(app);
        assertTrue(startedActions(app).isEmpty());
        assertNull(SiteAdvisorManager.getInstance());
        assertNull(UpdateManager.getInstance());
        assertFalse(shadowOf(app).getBoundServiceConnections().stream()
                .anyMatch(c -> c instanceof ServiceBinder));
    }
}
