package com.zenrivio.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.Restart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Persistent scheduled tasks: the database, the alarm, the firing and the triggers. The schedule
 * package is instrumented so that its wall clock is Robolectric's, which moves with elapsedRealtime;
 * otherwise each advance of the clock reads as a wall-clock change and rebases the tasks.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.zenrivio.schedule")
public class ScheduleTest {
    static final List<Integer> fires = Collections.synchronizedList(new ArrayList<Integer>());

    /** Postpones its first fire by 30 s, then is done. */
    static class Reminder implements ScheduleReminder {
        @Override
        public void fire(Context context, int postponedCount, ScheduleAlarm listener) {
            fires.add(postponedCount);
            if (postponedCount == 0) {
                listener.onPostponed(30000);
            } else {
                listener.onDone();
            }
        }
    }

    /** Waits until the firer arms an alarm at the given elapsed time. */
    private static ShadowAlarmManager.ScheduledAlarm awaitAlarm(AlarmManager am, long at) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end; ) {
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
            if (alarm != null && alarm.triggerAtTime == at) {
                return alarm;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no alarm at " + at + ": " + shadowOf(am).getScheduledAlarms());
    }

    private static void ring(ShadowAlarmManager.ScheduledAlarm alarm, int fireCount) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(alarm.triggerAtTime - SystemClock.elapsedRealtime()));
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && fires.size() < fireCount; ) {
            Thread.sleep(50);
        }
        assertEquals(fireCount, fires.size());
    }

    @Test
    public void storedTaskIsArmedAfterRestartFiredPostponedAndFiredAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long setAt = SystemClock.elapsedRealtime();
        new ScheduleManagerDelegate(app).set2("test.task", new IntervalTrigger(60000), new Reminder());

        // The task is in the database: a new process loads it and arms its alarm.
        Restart.stop();
        Restart.start(app);
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm(am, setAt + 60000);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        ring(alarm, 1);
        // Postponed: fires again 30 s later, told that it was postponed once.
        alarm = awaitAlarm(am, SystemClock.elapsedRealtime() + 30000);
        ring(alarm, 2);
        assertEquals("[0, 1]", fires.toString());
        // Done: the next fire is one interval after this one.
        awaitAlarm(am, alarm.triggerAtTime + 60000);
    }

    @Test
    public void triggersGiveTheirNextTimes() {
        Context ctx = RuntimeEnvironment.getApplication();
        IntervalTrigger interval = new IntervalTrigger(60000);
        assertEquals(960000, interval.getNextTriggerTime(ctx, 1000000, 900000));
        // Clock set back behind the last fire: moved back by whole intervals; due now when within
        // the allowance, else one interval on.
        assertEquals(990000, interval.getNextTriggerTime(ctx, 1000000, 1050000));
        assertEquals(1020000, interval.getNextTriggerTime(ctx, 1000000, 1200000));

        long threeAm = 3 * DateUtils.HOUR_IN_MILLIS;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2026, Calendar.DECEMBER, 16, 10, 0); // a Wednesday
        long now = cal.getTimeInMillis();
        cal.set(2026, Calendar.DECEMBER, 16, 3, 0);
        long lastFire = cal.getTimeInMillis();
        cal.set(2026, Calendar.DECEMBER, 17, 3, 0);
        assertEquals(cal.getTimeInMillis(), new DailyTrigger(1, threeAm).getNextTriggerTime(ctx, now, now));
        // Every second day, counted from the last fire, or from now when the clock went back.
        cal.set(2026, Calendar.DECEMBER, 18, 3, 0);
        assertEquals(cal.getTimeInMillis(), new DailyTrigger(2, threeAm).getNextTriggerTime(ctx, now, lastFire));
        cal.set(2026, Calendar.DECEMBER, 15, 10, 0);
        long setBack = cal.getTimeInMillis();
        cal.set(2026, Calendar.DECEMBER, 17, 3, 0);
        assertEquals(cal.getTimeInMillis(), new DailyTrigger(2, threeAm).getNextTriggerTime(ctx, setBack, lastFire));

        cal.set(2026, Calendar.DECEMBER, 21, 3, 0); // the next Monday
        assertEquals(cal.getTimeInMillis(),
                new WeeklyTrigger(1, Calendar.MONDAY, threeAm).getNextTriggerTime(ctx, now, now));
        cal.set(2026, Calendar.DECEMBER, 28, 3, 0);
        assertEquals(cal.getTimeInMillis(),
                new WeeklyTrigger(2, Calendar.MONDAY, threeAm).getNextTriggerTime(ctx, now, now));

        assertEquals(Long.MAX_VALUE, new PausedTrigger().getNextTriggerTime(ctx, now, lastFire));
    }
}
