package com.zenrivio.advisory.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.topappmonitor.TopAppMonitorService;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.GcmRegistrar;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.AdvisoryBackend;
import stubserver.StubServer;

/** DeviceRegisterationService, as the EULA screen starts it, registers the device with the backend. */
@RunWith(AppTestRunner.class)
public class DeviceRegistrationTest {
    private Application app;
    private PreferenceStorage prefs;

    @Before
    public void acceptEula() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        prefs = PreferenceStorage.getInstance(app);
        // What the EULA screen does on accept.
        prefs.saveDeviceInfo();
        ConfigManager2.initialize(app);
        prefs.setEulaAccepted(true);
    }

    private void startService() throws Exception {
        Robolectric.buildService(DeviceRegisterationService.class).create().startCommand(0, 1);
        PrivacyAdvisoryComponent.executor.submit(() -> { }).get();
    }

    private StubServer.Request lastRegister() {
        StubServer.Request last = null;
        for (StubServer.Request r : StubServer.received) {
            if (r.path.equals("/device/register")) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void registersAndTellsTheListeners() throws Exception {
        startService();
        assertTrue(prefs.isDeviceRegister());
        assertFalse(prefs.getTicket().isEmpty());
        assertTrue(lastRegister().text().contains("\"HardwareId\":\"" + prefs.getRandomDeviceId() + "\""));
        // ApplicationManager, the listener, starts the monitoring.
        boolean monitor = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            monitor |= i.getComponent().getClassName().equals(TopAppMonitorService.class.getName());
        }
        assertTrue(monitor);
    }

    @Test
    public void aDeviceAlreadyRegisteredKeepsItsTicket() throws Exception {
        startService();
        String ticket = prefs.getTicket();
        prefs.setDeviceRegister(false);
        prefs.setTicket("");
        startService();
        assertTrue(prefs.isDeviceRegister());
        assertEquals(ticket, prefs.getTicket());
    }

    @Test
    public void aPushTokenIsSentAsADeviceUpdate() throws Exception {
        startService();
        // The dashboard's start-up task registers with the push service from the executor.
        PrivacyAdvisoryComponent.executor.submit(() -> GcmRegistrar.getInstance(app).register(null)).get();
        String token = prefs.getGcmToken();
        assertFalse(token.isEmpty());
        assertTrue(AdvisoryRun.await(() -> token.equals(AdvisoryBackend.pushTokens.get(prefs.getTicket()))));
        assertTrue(AdvisoryRun.await(() -> !prefs.isDeviceRegistrationUpdate()));
    }

    @Test
    public void offlineItWaitsForTheNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        startService();
        assertFalse(prefs.isDeviceRegister());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyAdvisoryComponent.executor.submit(() -> { }).get();
        assertTrue(prefs.isDeviceRegister());
    }

    @Test
    public void aRefusalShowsTheServersReason() throws Exception {
        prefs.setRandomDeviceId(null);
        startService();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isDeviceRegister());
        assertEquals("The device has no hardware id.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailureRetriesOnTheTimerOffTheMainThread() throws Exception {
        AtomicBoolean down = new AtomicBoolean(true);
        for (String host : new String[] {"advisory.example", "dev.advisory.example"}) {
            StubServer.route(host, "/device/register", r -> down.getAndSet(false)
                    ? StubServer.Response.text(503, "text/plain", "down") : AdvisoryBackend.handle(r));
        }
        // The listeners are told on the thread that made the request.
        AtomicReference<Thread> requested = new AtomicReference<>();
        DeviceRegistrationManager.getInstance(app).addListener(() -> requested.set(Thread.currentThread()));
        startService();
        assertFalse(prefs.isDeviceRegister());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        PrivacyAdvisoryComponent.executor.submit(() -> { }).get();
        assertTrue(prefs.isDeviceRegister());
        assertNotSame(Looper.getMainLooper().getThread(), requested.get());
    }
}
