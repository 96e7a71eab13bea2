package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.dispatch.RequestDispatcher;
import app.model.AdRequest;
import common.AdDefaults;
import stubserver.StubServer;

/** The replace remedy's app lists: recommended by the advice, suggested by the AppTap service. */
@RunWith(AppTestRunner.class)
public class MultiAppAdviceViewTest {

    static ViewAdvice open(Application app) {
        return Robolectric.buildActivity(ViewAdvice.class,
                new Intent(app, ViewAdvice.class).putExtra("adviceId", 101)).setup().get();
    }

    @Test
    public void suggestedAppsComeFromTheServiceAndATapOpensTheirTrackingLink() throws Exception {
        Application app = AdviceScreens.pulled();
        ViewAdvice detail = open(app);
        // Tools apps rated 2.30 or more, without the advised app and the recommended one: more
        // than the three placeholder cells.
        View decor = detail.getWindow().getDecorView();
        assertTrue(AdviceScreens.await(() -> AdviceScreens.texts(decor).matches(
                "(?s).*Suggested apps\nQuiet Lamp\nA lamp that asks for nothing\n\\$0.99\n\nBeam Light\n.*"
                        + "\nCandle\n.*\nSpark Light\n.*")));
        String query = null;
        for (StubServer.Request request : StubServer.received) {
            query = "apptap.example".equals(request.host) && request.path.equals("/apps") ? request.query : query;
        }
        assertTrue(query, query.contains("similarSrcAppID=com.example.flashlight")
                && query.contains("excludeAppIDs=com.example.torch") && query.contains("minRating=230"));

        // Not installed: the tap opens the service's tracking link and is logged.
        detail.findViewById(2000).performClick();
        assertEquals("https://apptap.example/click?app=com.example.lamp&src=com.example.flashlight",
                AdviceScreens.started(app).getDataString());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("advice.sqlite").getPath(), null, 0);
        try (Cursor click = db.rawQuery("SELECT adviceId, type, tag FROM actions WHERE kind = ? AND packageName = ?",
                new String[] {"click", "com.example.lamp"})) {
            assertTrue(click.moveToFirst());
            assertEquals(101, click.getInt(0));
            assertEquals(1, click.getInt(1));
            assertEquals("AppTap", click.getString(2));
        }
    }

    @Test
    public void suggestedAppsHideWhenTheServiceFails() throws Exception {
        Application app = AdviceScreens.pulled();
        config.AdDefaults.baseUrl = "https://apptap.example/none";
        ViewAdvice detail = open(app);
        View suggested = detail.findViewById(R.id.suggested_apps);
        assertTrue(AdviceScreens.await(() -> suggested.getVisibility() == View.GONE));
        // The recommended app stays.
        assertTrue(AdviceScreens.texts(detail.getWindow().getDecorView()).contains("Torch"));
    }

    @Test
    public void eachViewKeepsItsOwnLoadWhileAnotherViewsRequestIsOut() throws Exception {
        Application app = AdviceScreens.pulled();
        ViewAdvice loaded = open(app);
        View decor = loaded.getWindow().getDecorView();
        assertTrue(AdviceScreens.await(() -> AdviceScreens.texts(decor).contains("Quiet Lamp")));
        shadowOf(app.getPackageManager()).removePackage("com.example.torch");
        // Every dispatcher thread is held, so the second view's request stays out.
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < AdDefaults.threadPoolSize; i++) {
            RequestDispatcher.getInstance().dispatch(result -> {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, new AdRequest("held", null, null, null, null));
        }
        try {
            open(app);
            // The loaded view's recommended app, no longer installed, still opens its store page.
            loaded.findViewById(1000).performClick();
            assertEquals("market://details?id=com.example.torch", AdviceScreens.started(app).getDataString());
        } finally {
            release.countDown();
        }
    }
}
