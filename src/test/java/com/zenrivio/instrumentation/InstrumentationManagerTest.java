package com.zenrivio.instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;

import java.util.Map;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.Instrumentation;
import stubserver.StubServer;

/** InstrumentationComponent starts the manager, whose timer task sends the report. */
@RunWith(AppTestRunner.class)
public class InstrumentationManagerTest {

    private static InstrumentationManager started() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        InstrumentationManager manager = InstrumentationManager.instance;
        assertNotNull(manager.timer);
        assertNotNull(manager.sendTask);
        return manager;
    }

    @Test
    public void timerTaskSendsTheReportAndTheStoredVirusReports() throws Exception {
        InstrumentationManager manager = started();
        Application app = RuntimeEnvironment.getApplication();
        InstrumentationInfo stored = new InstrumentationInfo(app);
        stored.setStringField("virus_name", "EICAR-Test");
        ContentValues row = new ContentValues();
        row.put("data", stored.getSerializedData());
        HistoryDbHelper db = new HistoryDbHelper(app, "instrumenthistory");
        db.getWritableDatabase().insert("HistoryCDW", null, row);
        db.close();
        int reports = Instrumentation.reports.size();
        int virusReports = Instrumentation.virusReports.size();

        manager.sendTask.run();

        Instrumentation.Report report = Instrumentation.reports.get(reports);
        assertEquals("mobile", report.attributes.get("instru_source"));
        assertEquals(manager.getMachineId(), report.attributes.get("mid"));
        assertEquals("23", report.systemInfo.get("os"));
        assertEquals("MPC", report.apps.get(0).get("appid"));
        Map<String, String> virus = Instrumentation.virusReports.get(virusReports);
        assertEquals("EICAR-Test", virus.get("virus_name"));
        assertEquals("{" + manager.getMachineId() + "}", virus.get("machine_id"));
        assertTrue(manager.history.loadInfos().isEmpty());
    }

    @Test
    public void timeChangeReschedulesTheSend() throws Exception {
        InstrumentationManager manager = started();
        TimerTask before = manager.sendTask;

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, manager.sendTask);
    }
}
