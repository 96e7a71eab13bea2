package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** The advice bubble: its advice, its remedies, its share menu, and closing on an outside touch. */
@RunWith(AppTestRunner.class)
public class NotificationTransparentActivityTest {

    static NotificationTransparentActivity open(Application app, Advice advice) {
        return controller(app, advice).get();
    }

    static ActivityController<NotificationTransparentActivity> controller(Application app, Advice advice) {
        return Robolectric.buildActivity(NotificationTransparentActivity.class,
                new Intent(app, NotificationTransparentActivity.class).putExtra("adviceObjec", advice)).setup();
    }

    @Test
    public void showsTheAdviceWithItsRemediesAndClosesOnAnOutsideTouch() throws Exception {
        Application app = AdviceScreens.pulled();
        Advice advice = AdviceScreens.advice(app, 101);
        NotificationTransparentActivity bubble = open(app, advice);
        View decor = bubble.getWindow().getDecorView();
        String texts = AdviceScreens.texts(decor);
        assertTrue(texts, texts.contains(advice.getSummary()));
        assertTrue(texts, texts.contains(app.getString(R.string.get_alternate_app)));
        assertTrue(texts, texts.contains(app.getString(R.string.uninstalling_the_app)));

        // A touch inside the message area keeps it.
        int[] at = new int[2];
        bubble.findViewById(R.id.bubble_message_layout).getLocationOnScreen(at);
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertFalse(bubble.isFinishing());
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, decor.getHeight() - 2, 0));
        assertTrue(bubble.isFinishing());
    }

    @Test
    public void aRemedyOfAnUnknownTypeIsLeftOutAndAnAdviceWithoutRemediesStillShows() throws Exception {
        Application app = AdviceScreens.pulled();
        Advice advice = AdviceScreens.advice(app, 101);
        advice.getRemedies().get(0).setType("laterRemedy");
        String texts = AdviceScreens.texts(open(app, advice).getWindow().getDecorView());
        assertTrue(texts, texts.contains(advice.getSummary()));
        assertFalse(texts, texts.contains(app.getString(R.string.get_alternate_app)));

        // The button opens the remedy that it names, not the unknown one before it.
        advice.getRemedies().get(1).setType("manualRemedy");
        advice.getRemedies().get(1).getValue().setInstructions("Turn off the flash");
        NotificationTransparentActivity bubble = open(app, advice);
        bubble.findViewById(R.id.updatesettingButton).performClick();
        assertEquals("Turn off the flash",
                ((TextView) bubble.findViewById(R.id.menulremedivalue)).getText().toString());

        advice.getRemedies().clear();
        texts = AdviceScreens.texts(open(app, advice).getWindow().getDecorView());
        assertTrue(texts, texts.contains(advice.getSummary()));
    }

    @Test
    public void facebookSharingFallsBackToTheStorePageWithoutTheAppAndThePopupStaysForTheReturn() throws Exception {
        Application app = AdviceScreens.pulled();
        ActivityController<NotificationTransparentActivity> controller = controller(app, AdviceScreens.advice(app, 101));
        NotificationTransparentActivity bubble = controller.get();
        bubble.findViewById(R.id.bubble_share_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.face_book));
        Intent store = AdviceScreens.started(app);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana&hl=en", store.getDataString());

        // The store page pauses the popup; back on it before the delayed close, it stays.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bubble.isFinishing());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubble.isFinishing());
    }
}
