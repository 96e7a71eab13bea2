package com.zenrivio.advisory.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.PhoneServices;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.pull.AdvicePullManager;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Advice pop-ups on the triggers that SmartTriggerService and the Wi-Fi receiver watch. */
@RunWith(AppTestRunner.class)
public class SmartTriggerServiceTest {
    private android.app.Application app;
    private NotificationManager nm;

    @Before
    public void register() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat");
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void pull() throws Exception {
        PrivacyAdvisoryComponent.executor.submit(AdvicePullManager.getInstance(app)::pullAdvices).get();
        assertTrue(AdvisoryRun.await(() -> AdviceDatabase.getInstance(app).getAdvices(0).size() == 5));
    }

    private void gpsOn() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (GpsStatus.Listener listener : shadowOf(lm).getGpsStatusListeners()) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        }
    }

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void aBatteryDropShowsTheValidAdviceOfTheAppInFront() throws Exception {
        pull();
        AdvisoryRun.running(app, "com.example.flashlight");
        battery(50);
        SmartTriggerService service = Robolectric.buildService(SmartTriggerService.class).create().get();
        BatteryTrigger trigger = (BatteryTrigger) service.triggers.get(0);
        // The top-app monitor tells it the app in front.
        assertTrue(AdvisoryRun.await(() -> "com.example.flashlight".equals(
                ReflectionHelpers.getField(trigger, "runningPackage"))));
        battery(49);
        // 105 comes first by priority, but the backend calls it expired: 102 is shown.
        assertTrue(AdvisoryRun.await(() -> shadowOf(nm).getNotification(102) != null));
        assertNull(shadowOf(nm).getNotification(105));
        assertEquals(Integer.valueOf(102), AppIdStore.getInstance(app).getAppValue("com.example.flashlight"));
    }

    @Test
    public void gpsOnShowsTheAdviceOfARecentApp() throws Exception {
        pull();
        AdvisoryRun.running(app, "com.example.chat", "com.example.flashlight");
        Robolectric.buildService(SmartTriggerService.class).create();
        gpsOn();
        assertTrue(AdvisoryRun.await(() -> shadowOf(nm).getNotification(101) != null));
    }

    @Test
    @Config(shadows = PhoneServices.Binding.class)
    public void anAdvicePulledWhileTheServiceRunsPopsUpOnGps() throws Exception {
        AdvisoryRun.running(app, "com.example.chat", "com.example.flashlight");
        // The registration started and bound the service: the phone runs it and answers the bind.
        PhoneServices.run(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The new advices reach it through the NewRecord broadcast.
        pull();
        gpsOn();
        assertTrue(AdvisoryRun.await(() -> shadowOf(nm).getNotification(101) != null));
    }

    @Test
    public void wifiConnectShowsTheAdviceOfARecentApp() throws Exception {
        pull();
        AdvisoryRun.running(app, "com.example.chat");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AdvisoryRun.await(() -> shadowOf(nm).getNotification(103) != null));
        assertEquals(Integer.valueOf(103), AppIdStore.getInstance(app).getAppValue("com.example.chat"));
    }
}
