package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The advice bubble over other apps. */
@RunWith(AppTestRunner.class)
public class FloatingImageTest {
    private Application app;
    private Advice advice;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        advice = new Gson().fromJson("{\"id\":7,\"packageName\":\"com.example.torch\","
                + "\"summary\":\"Torch reads your contacts\",\"priority\":10}", Advice.class);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void bubbleShowsTheAdviceCountOpensTheCardsWhenTappedAndTimesOut() throws Exception {
        AppIdStore.getInstance(app).addAppId("com.example.torch", 7);
        AppIdStore.getInstance(app).addAppId("com.example.chat", 8);
        AppIdStore.getInstance(app).addAppId("com.example.maps", 9);
        FloatingImage bubble = new FloatingImage(app, null, "", advice);
        assertEquals(1, windows().size());
        assertTrue(bubble.isShown());
        assertEquals("3", ((TextView) bubble.findViewById(R.id.badge_number_textview)).getText().toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(windows().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent cards = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiAdviceActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(NotificationChannel.Overlay.name(), cards.getStringExtra("caller"));

        // one left alone goes away after its timeout
        FloatingImage other = new FloatingImage(app, null, "", advice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(other.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(windows().isEmpty());
        assertFalse(other.isShown());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
