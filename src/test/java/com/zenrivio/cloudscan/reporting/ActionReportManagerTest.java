package com.zenrivio.cloudscan.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.schedule.DailyTrigger;
import com.zenrivio.schedule.ScheduleAlarm;
import com.zenrivio.schedule.ScheduleReminder;
import com.zenrivio.schedule.ScheduleTrigger;
import com.zenrivio.utils.SerializationUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.CloudReports;
import stubserver.StubServer;

/** The daily report task and its reminder. */
@RunWith(AppTestRunner.class)
public class ActionReportManagerTest {

    @Test
    public void dailyTaskInItsWindowWhoseReminderWaitsTwentyMinutesAfterBoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        CloudReputationStore store = CloudReputationStore.getInstance(app);
        ActionReportManager.getInstance(app);

        long sendTime = Long.parseLong(store.getValue("send_time"));
        assertTrue(String.valueOf(sendTime), sendTime >= 7200 && sendTime <= 21600);
        SQLiteDatabase db = app.openOrCreateDatabase("schedule.db", Context.MODE_PRIVATE, null);
        Cursor task = db.rawQuery("SELECT trigger, reminder FROM tbl_schedule WHERE uri = ?",
                new String[] {"mfe.schedule.cloud.report"});
        assertTrue(task.moveToFirst());
        ScheduleTrigger trigger = SerializationUtils.deserialize(task.getBlob(0));
        assertTrue(trigger instanceof DailyTrigger);
        ScheduleReminder reminder = SerializationUtils.deserialize(task.getBlob(1));
        long now = System.currentTimeMillis();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(trigger.getNextTriggerTime(app, now, now));
        task.close();
        db.close();
        assertEquals(sendTime, next.get(Calendar.HOUR_OF_DAY) * 3600 + next.get(Calendar.MINUTE) * 60
                + next.get(Calendar.SECOND));

        final List<Long> postponed = new ArrayList<>();
        final int[] done = new int[1];
        ScheduleAlarm alarm = new ScheduleAlarm() {
            @Override
            public void onDone() {
                done[0]++;
            }

            @Override
            public void onPostponed(long reminderTimeOut) {
                postponed.add(reminderTimeOut);
            }
        };
        reminder.fire(app, 0, alarm);
        assertEquals(List.of(1200000L), postponed);

        // Later, on Wi-Fi, the reminder starts both senders: the stored rows go to the code's own
        // https address, the stub server's report route, and are removed.
        StubServer.start();
        ContentValues action = new ContentValues();
        action.put("app_hash", "act-1");
        action.put("pkg", "com.example.kept");
        action.put("act", 2);
        ReportSenderTest.insert(app, "act_rep", action);
        ContentValues infection = new ContentValues();
        infection.put("hash", "inf-1");
        infection.put("name", "com.example.bad");
        infection.put("mal_name", "Android/Fake.A");
        ReportSenderTest.insert(app, "infect_rep", infection);
        ReportSenderTest.connect(app, ConnectivityManager.TYPE_WIFI);
        int entries = CloudReports.entries.size();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(21));
        reminder.fire(app, 0, alarm);
        assertEquals(1, done[0]);
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !(store.getActionReports().isEmpty()
                && store.getInfectionReports().isEmpty()); ) {
            Thread.sleep(50);
        }
        assertTrue(store.getActionReports().isEmpty());
        assertTrue(store.getInfectionReports().isEmpty());
        List<String> sent = new ArrayList<>();
        for (CloudReports.Entry entry : CloudReports.entries.subList(entries, CloudReports.entries.size())) {
            sent.add(entry.api + " " + entry.values.get("name"));
        }
        sent.sort(null);
        assertEquals(List.of("ACT com.example.kept", "INF com.example.bad"), sent);
    }
}
