package com.zenrivio.cloudscan.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.CloudReports;
import stubserver.StubServer;

/** Stored action and infection reports go to the report server in batches, on Wi-Fi only. */
@RunWith(AppTestRunner.class)
public class ReportSenderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CloudReputationStore store = CloudReputationStore.getInstance(app);

    static void insert(Application app, String table, ContentValues row) {
        CloudReputationStore.getInstance(app).getValue("uuid"); // creates the tables
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("cloud_reputation.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.insert(table, null, row);
        db.close();
    }

    static void connect(Application app, int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private static void await(String what, java.util.function.BooleanSupplier done) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Off Wi-Fi the send is only marked missed; the next network change on Wi-Fi sends it, to the
     * code's own https address.
     */
    private void sendOnWifi(Runnable start, String missedFlag) throws Exception {
        StubServer.start();
        connect(app, ConnectivityManager.TYPE_MOBILE);
        start.run();
        await(missedFlag, () -> "true".equals(store.getValue(missedFlag)));

        connect(app, ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionReportsAreSentInBatchesOf32() throws Exception {
        for (int i = 0; i < 40; i++) {
            ContentValues row = new ContentValues();
            row.put("app_hash", "act-" + i);
            row.put("pkg", "com.example.app" + i);
            row.put("act", i % 16);
            row.put("ver_code", 3);
            row.put("size", 1000 + i);
            insert(app, "act_rep", row);
        }
        int entries = CloudReports.entries.size();
        int requests = StubServer.received.size();

        sendOnWifi(() -> ActionReportSender.start(app), "sending_act_report_missed");
        await("act_rep sent", () -> store.getActionReports().isEmpty());

        // Rows without an action are left out of the XML but removed with their batch.
        List<CloudReports.Entry> sent = CloudReports.entries.subList(entries, CloudReports.entries.size());
        assertEquals(40 - 3, sent.size());
        CloudReports.Entry six = sent.get(5);
        assertEquals("ACT", six.api);
        assertEquals("com.example.app6", six.values.get("name"));
        assertEquals(List.of("privacy:uninstall", "trust:keep"), six.actions);
        assertEquals("false", store.getValue("sending_act_report_missed"));
        long posts = StubServer.received.subList(requests, StubServer.received.size()).stream()
                .filter(r -> r.path.equals("/ac")).count();
        assertEquals(2, posts);
    }

    @Test
    public void infectionReportsAreSentOnTheNextWifiConnection() throws Exception {
        ContentValues row = new ContentValues();
        row.put("hash", "inf-1");
        row.put("name", "com.example.bad");
        row.put("ver_code", "7");
        row.put("mal_name", "Android/Fake.A");
        insert(app, "infect_rep", row);
        int entries = CloudReports.entries.size();

        sendOnWifi(() -> InfectionReportSender.start(app), "sending_infect_report_missed");
        await("infect_rep sent", () -> store.getInfectionReports().isEmpty());

        CloudReports.Entry sent = CloudReports.entries.get(entries);
        assertEquals("INF", sent.api);
        assertEquals("com.example.bad", sent.values.get("name"));
        assertEquals("Android/Fake.A", sent.values.get("mal_name"));
        assertEquals(NetworkUtils.getUuid(app), sent.props.get("uuid"));
    }
}
