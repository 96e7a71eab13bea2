package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupMenu;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.pull.AdvicePullManager;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** The inbox, opened as the dashboard's advice card opens it. */
@RunWith(AppTestRunner.class)
public class AppAdviceActivityTest {

    static AppAdviceActivity open(Application app) {
        return controller(app).get();
    }

    static ActivityController<AppAdviceActivity> controller(Application app) {
        return Robolectric.buildActivity(AppAdviceActivity.class,
                new Intent(app, AppAdviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
    }

    @Test
    public void emptyInboxPullsOnRefreshAndFollowsNewAndRemovedAdvices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat");
        AppAdviceActivity inbox = open(app);
        assertTrue(AdviceScreens.await(() -> inbox.noAdvicesView.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.no_advices), inbox.noAdvicesText.getText().toString());

        pull(inbox);
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 5));
        assertEquals(View.VISIBLE, inbox.adviceList.getVisibility());

        // A newly stored advice reaches the open inbox through the NewRecord broadcast.
        Advice added = AdviceDatabase.getInstance(app).getAdvicesById(104).get(0);
        added.setId(107);
        List<Advice> list = new ArrayList<>();
        list.add(added);
        AdviceDatabase.getInstance(app).saveAdvices(new ArrayList<>(list));
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 6));

        // An app removed: the package change manager announces it, and its advices leave.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 3));
        for (int i = 0; i < 3; i++) {
            assertEquals("com.example.flashlight", inbox.adviceAdapter.getAdvice(i).getPackageName());
        }
        assertEquals("  Advice Inbox (3)", title(inbox));
    }

    @Test
    public void refreshCountsEachAdviceOnce() throws Exception {
        AppAdviceActivity inbox = open(AdviceScreens.pulled());
        assertTrue(AdviceScreens.await(() -> inbox.refreshing && inbox.adviceAdapter.getItemCount() == 5));
        inbox.refreshing = false;
        // The pull fetches the five advices again; once the list is reloaded the title counts five.
        pull(inbox);
        assertTrue(AdviceScreens.await(() -> inbox.refreshing && "  Advice Inbox (5)".equals(title(inbox))));
    }

    @Test
    public void filterAndSortApplyAndAreRemembered() throws Exception {
        Application app = AdviceScreens.pulled();
        AdviceDatabase.getInstance(app).markRead(102);
        AppAdviceActivity inbox = open(app);
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 5));

        choose(inbox, R.id.sort_icon, R.id.item_by_priority);
        // Priorities 10, 10, 10, 5, 0: the lowest comes last.
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getAdvice(4).getId() == 104
                && inbox.adviceAdapter.getAdvice(3).getId() == 102));

        choose(inbox, R.id.filter_text, R.id.item_read);
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 1));
        assertEquals(102, inbox.adviceAdapter.getAdvice(0).getId());
        assertEquals(app.getString(R.string.filter_read), inbox.filterText.getText().toString());

        AppAdviceActivity again = open(app);
        assertEquals(app.getString(R.string.filter_read), again.filterText.getText().toString());
        assertTrue(AdviceScreens.await(() -> again.adviceAdapter.getItemCount() == 1
                && "  Advice Inbox (1)".equals(title(again))));
        assertEquals(1, PreferenceStorage.getInstance(app).getInboxFilterType());
        assertEquals(3, PreferenceStorage.getInstance(app).getInboxSortType());
    }

    @Test
    public void anAdviceStarredFromTheUnreadFilterStarsNoOtherRow() throws Exception {
        Application app = AdviceScreens.pulled();
        ActivityController<AppAdviceActivity> controller = controller(app);
        AppAdviceActivity inbox = controller.get();
        assertTrue(AdviceScreens.await(() -> inbox.refreshing && inbox.adviceAdapter.getItemCount() == 5));
        inbox.refreshing = false;
        choose(inbox, R.id.filter_text, R.id.item_unread);
        assertTrue(AdviceScreens.await(() -> inbox.refreshing && inbox.adviceList.getChildCount() > 0));

        // The opened advice is read now and leaves the list; it is starred on its own screen.
        inbox.adviceList.getChildAt(0).performClick();
        assertTrue(AdviceScreens.await(() -> inbox.adviceAdapter.getItemCount() == 4));
        PreferenceStorage.getInstance(app).setAdviceStarUnstarValue(5);
        PreferenceStorage.getInstance(app).setAdviceStarStarted(true);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(0, inbox.adviceAdapter.getAdvice(i).getStars());
        }
    }

    @Test
    public void aClosedInboxIsNoLongerToldOfPulls() throws Exception {
        Application app = AdviceScreens.pulled();
        ActivityController<AppAdviceActivity> controller = controller(app);
        AppAdviceActivity inbox = controller.get();
        assertTrue(AdviceScreens.await(() -> inbox.refreshing && inbox.adviceAdapter.getItemCount() == 5));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        AdvicePullManager.getInstance(app).fetchAdvices(new ArrayList<>());
        Field reload = AppAdviceActivity.class.getDeclaredField("refreshRunnable");
        reload.setAccessible(true);
        assertFalse(inbox.handler.hasCallbacks((Runnable) reload.get(inbox)));
    }

    static String title(AppAdviceActivity inbox) {
        return String.valueOf(inbox.getActionBar().getTitle());
    }

    /** Pull to refresh: the swipe layout's listener pulls from the backend. */
    private static void pull(AppAdviceActivity inbox) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(inbox.swipeRefresh)).onRefresh();
    }

    private static void choose(AppAdviceActivity inbox, int anchor, int item) {
        inbox.findViewById(anchor).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }
}
