package com.zenrivio.privacyadvisiorimplementation.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages, as the push service delivers them: a broadcast to AdvisoryGcmBroadcastReceiver. */
@RunWith(AppTestRunner.class)
public class AdvisoryGcmIntentServiceTest {
    private android.app.Application app;
    private AdviceDatabase db;

    @Before
    public void register() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdvisoryRun.registerDevice(app, "com.example.chat");
        db = AdviceDatabase.getInstance(app);
    }

    /** The broadcast, then the service that its receiver started. */
    private void push(String message) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", message));
        AdvisoryRun.await(() -> true);
        Intent forwarded;
        do {
            forwarded = shadowOf(app).getNextStartedService();
        } while (!forwarded.getComponent().getClassName().equals(AdvisoryGcmIntentService.class.getName()));
        Robolectric.buildIntentService(AdvisoryGcmIntentService.class, forwarded).create().handleIntent();
    }

    @Test
    public void anAdviceIsStoredOnce() throws Exception {
        // Listeners hear a push in turn, so once this last one has, every handler has.
        AtomicInteger heard = new AtomicInteger();
        GcmRegistrar.getInstance(app).addListener(message -> heard.incrementAndGet());
        push("{'id':301,'packageName':'com.example.chat','priority':5,'summary':'Chat shares your location.',"
                .replace('\'', '"') + "\"triggers\":[{\"type\":\"1\"}],\"updateMode\":0}");
        assertTrue(AdvisoryRun.await(() -> heard.get() == 1));
        assertEquals("Chat shares your location.", db.getAdvicesById(301).get(0).getSummary());
        assertEquals(1.0, PreferenceStorage.getInstance(app).getReceiveNotifications().get(301), 0);
        int announced = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced += AdviceDatabase.ACTION_NEW_RECORD.equals(sent.getAction())
                    && ((Advice) sent.getSerializableExtra("advice")).getId() == 301 ? 1 : 0;
        }
        assertEquals(1, announced);

        // An update (mode 1) keeps the read state; a plain resend makes it unread.
        db.markAsRead(301);
        push("{'id':301,'packageName':'com.example.chat','summary':'Chat shares your location daily.','updateMode':1}"
                .replace('\'', '"'));
        assertTrue(AdvisoryRun.await(() -> db.getAdvicesById(301).get(0).getSummary().endsWith("daily.")));
        assertEquals(1, db.getAdvicesById(301).get(0).getIsRead());
        push("{'id':301,'packageName':'com.example.chat','summary':'Chat shares your location.','updateMode':0}"
                .replace('\'', '"'));
        assertTrue(AdvisoryRun.await(() -> db.getAdvicesById(301).get(0).getIsRead() == 0));
    }

    @Test
    public void aCouponIsStored() throws Exception {
        JSONObject coupon = new JSONObject().put("id", 401).put("packageName", "com.example.chat")
                .put("summary", "Chat Plus free for a week");
        push(new JSONObject().put("Type", "Coupon").put("Data", coupon.toString()).toString());
        assertTrue(AdvisoryRun.await(() -> db.getCoupon(401) != null));
    }

    @Test
    public void aUrlIsShownAsANotification() throws Exception {
        push(new JSONObject().put("Type", "Url").put("Data", "https://advisory.example/news").toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AdvisoryRun.await(() -> shadowOf(nm).getNotification(1000) != null));
        Notification shown = shadowOf(nm).getNotification(1000);
        assertEquals("https://advisory.example/news", shadowOf(shown).getContentTitle());
        assertEquals(Intent.ACTION_VIEW, shadowOf(shown.contentIntent).getSavedIntent().getAction());
    }
}
