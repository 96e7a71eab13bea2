package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.share.ShareAdviceActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The advice cards, opened from the advice notification. */
@RunWith(AppTestRunner.class)
public class MultiAdviceActivityTest {

    /** Both apps' advices were notified, the chat one last; its notification is tapped. */
    static ActivityController<MultiAdviceActivity> openFromNotification(Application app) throws Exception {
        AppIdStore.getInstance(app).addAppId("com.example.flashlight", 101);
        AppIdStore.getInstance(app).addAppId("com.example.chat", 103);
        AdviceNotification.showAdviceNotification(app, AdviceScreens.advice(app, 103), false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = shadowOf(shadowOf(nm).getNotification(103).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MultiAdviceActivity.class, intent).setup();
    }

    @Test
    public void cardsPerAppThenCouponWithStarShareInboxAndClose() throws Exception {
        Application app = AdviceScreens.pulled();
        MultiAdviceActivity cards = openFromNotification(app).get();
        // The notified app's card first, the other app's next, then the chat app's coupon.
        assertEquals(3, cards.adapter.getItemCount());
        assertEquals(103, cards.advices.get(0).getId());
        assertEquals(101, cards.advices.get(1).getId());
        assertEquals(201, cards.coupons.get(0).getId());
        assertEquals("1/3", ((TextView) cards.findViewById(R.id.advice_page_textview)).getText().toString());
        assertEquals(1, AdviceScreens.advice(app, 103).getIsRead());

        RecyclerView pages = cards.findViewById(R.id.advice_gridview);
        View card = pages.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.star_button).performClick();
        assertTrue(AdviceScreens.await(() -> AdviceScreens.advice(app, 103).getStars() == 1));

        card.findViewById(R.id.share_button).performClick();
        Intent share = AdviceScreens.started(app);
        assertEquals(ShareAdviceActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(103, ((Advice) share.getSerializableExtra("advice")).getId());

        card.findViewById(R.id.inbox_button).performClick();
        assertEquals(AppAdviceActivity.class.getName(), AdviceScreens.started(app).getComponent().getClassName());

        cards.findViewById(R.id.close_button).performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void couponLinkOpensAndDismissTakesTheCouponOff() throws Exception {
        Application app = AdviceScreens.pulled();
        MultiAdviceActivity cards = openFromNotification(app).get();
        RecyclerView pages = cards.findViewById(R.id.advice_gridview);
        pages.scrollToPosition(2);
        assertTrue(AdviceScreens.await(() -> pages.findViewHolderForAdapterPosition(2) != null));
        View coupon = pages.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(AdviceScreens.texts(coupon).contains("Chat Plus half price"));

        coupon.findViewById(R.id.coupon_link).performClick();
        Intent link = AdviceScreens.started(app);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://advisory.example/c/201", link.getDataString());

        coupon.findViewById(R.id.left_button).performClick();
        assertEquals(2, cards.adapter.getItemCount());
        assertEquals("2/2", ((TextView) cards.findViewById(R.id.advice_page_textview)).getText().toString());
        assertFalse(cards.isFinishing());
    }

    @Test
    public void cardsCloseWhenAnotherAppComesOnTop() throws Exception {
        Application app = AdviceScreens.pulled();
        ActivityController<MultiAdviceActivity> controller = openFromNotification(app);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MultiAdviceActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(top));
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(controller.get().isFinishing());

        controller.resume();
        top.topActivity = new ComponentName("com.example.chat", "com.example.chat.Main");
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void dismissingTheCouponOnTheLastPageSettlesOnTheLastCard() throws Exception {
        Application app = AdviceScreens.pulled();
        MultiAdviceActivity cards = openFromNotification(app).get();
        RecyclerView pages = cards.findViewById(R.id.advice_gridview);
        TextView page = cards.findViewById(R.id.advice_page_textview);
        // Dragged to the end, where the list settles on the coupon.
        pages.smoothScrollBy(5000, 0);
        assertTrue(AdviceScreens.await(() -> "3/3".equals(page.getText().toString())
                && pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
        int[] settled = {0};
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                settled[0] += state == RecyclerView.SCROLL_STATE_IDLE ? 1 : 0;
            }
        });

        pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.left_button).performClick();
        // Two seconds of the screen's time, task by task: a scroll that never settles runs its
        // tasks without the clock moving.
        long end = SystemClock.uptimeMillis() + 2000;
        for (int task = 0; task < 500 && SystemClock.uptimeMillis() < end; task++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertTrue("scrolling settled " + settled[0] + " times", settled[0] <= 2);
        assertEquals("2/2", page.getText().toString());
        View last = pages.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(last.getLeft() >= 0 && last.getRight() <= pages.getWidth());
    }
}
