package com.zenrivio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.EventPostponer;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.Restart;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Network state: connectivity broadcasts reach observers, early ones are replayed, the client gate. */
@RunWith(AppTestRunner.class)
public class NetworkTest {
    private Application app;
    private final AtomicInteger changes = new AtomicInteger();
    private final NetworkChangedObserver observer = new NetworkChangedObserver() {
        @Override
        public void onNetworkChanged() {
            changes.incrementAndGet();
        }
    };

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
    }

    private void connectivityChanged(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(info.getType(), info);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    private static NetworkInfo offline() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectivityChangeReachesRegisteredObservers() {
        NetworkManagerDelegate network = new NetworkManagerDelegate(app);
        network.registerObserver(observer);
        connectivityChanged(offline());
        assertEquals(1, changes.get());
        assertFalse(network.hasInternet());
        network.unregisterObserver(observer);
        connectivityChanged(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, changes.get());
        assertTrue(network.hasInternet());
    }

    @Test
    public void broadcastBeforeTheFrameworkIsUpIsReplayedByEventPostponer() throws Exception {
        Restart.stop();
        shadowOf(app).clearStartedServices();
        connectivityChanged(connected(ConnectivityManager.TYPE_MOBILE));
        // The framework's own launch of EventPostponer may be among the starts: take the one
        // that carries the postponed event.
        Intent postponed = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            postponed = i.hasExtra("mfe.postpone.intent") ? i : postponed;
        }
        assertEquals(new ComponentName(app, EventPostponer.class), postponed.getComponent());

        Restart.start(app);
        new NetworkManagerDelegate(app).registerObserver(observer);
        Robolectric.buildService(EventPostponer.class, postponed).create().startCommand(0, 1);
        assertTrue(AdvisoryRun.await(() -> changes.get() > 0));
        assertEquals(1, changes.get());
    }

    @Test
    public void clientRefusesWhileOfflineOrOffWifiAndFollowsTheBroadcasts() throws Exception {
        StubServer.start();
        connectivityChanged(offline());
        CommonHttpClient client = new CommonHttpClient(app);
        CommonHttpClient wifiOnly = new CommonHttpClient(app, CommonHttpClient.NetworkRestriction.WifiOnly);
        HttpGet get = new HttpGet("http://www.vendor.example/network-test");
        try {
            client.execute(get);
            fail("offline");
        } catch (ConnectException e) {
            assertEquals("Network is unavailable.", e.getMessage());
        }
        connectivityChanged(connected(ConnectivityManager.TYPE_MOBILE));
        EntityUtils.consume(client.execute(get).getEntity());
        assertEquals("/network-test", StubServer.received.get(StubServer.received.size() - 1).path);
        try {
            wifiOnly.execute(get);
            fail("not on Wi-Fi");
        } catch (ConnectException e) {
            assertEquals("Network is unavailable.", e.getMessage());
        }
        client.release();
        wifiOnly.release();
    }
}
