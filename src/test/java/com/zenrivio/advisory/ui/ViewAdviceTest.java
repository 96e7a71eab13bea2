package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The advice detail, opened from an inbox row, and its remedies. */
@RunWith(AppTestRunner.class)
public class ViewAdviceTest {

    @Test
    public void rowOpensTheAdviceMarksItReadAndUpdatesTheBadge() throws Exception {
        Application app = AdviceScreens.pulled();
        AppAdviceActivity inbox = AppAdviceActivityTest.open(app);
        assertTrue(AdviceScreens.await(() -> inbox.adviceList.getChildCount() > 0));
        Advice first = inbox.adviceAdapter.getAdvice(0);
        // The advice was notified, so it counts on the badge.
        AppIdStore.getInstance(app).addAppId(first.getPackageName(), first.getId());

        inbox.adviceList.getChildAt(0).performClick();
        Intent intent = AdviceScreens.started(app);
        assertEquals(ViewAdvice.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getId(), intent.getIntExtra("adviceId", 0));
        assertTrue(AdviceScreens.await(() -> AdviceScreens.advice(app, first.getId()).getIsRead() == 1
                && AppIdStore.getInstance(app).getAppIdCount() == 0));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent badge = null;
        for (Intent sent : broadcasts) {
            badge = "com.htc.launcher.action.SET_NOTIFICATION".equals(sent.getAction()) ? sent : badge;
        }
        assertEquals(0, badge.getIntExtra("com.htc.launcher.extra.COUNT", -1));

        ViewAdvice detail = Robolectric.buildActivity(ViewAdvice.class, intent).setup().get();
        assertTrue(AdviceScreens.texts(detail.getWindow().getDecorView()).contains(first.getSummary()));
    }

    @Test
    public void remediesReplaceUninstallAndManualStepsAct() throws Exception {
        Application app = AdviceScreens.pulled();
        ViewAdvice detail = Robolectric.buildActivity(ViewAdvice.class,
                new Intent(app, ViewAdvice.class).putExtra("adviceId", 101)).setup().get();
        assertTrue(AdviceScreens.await(() -> detail.findViewById(1000) != null));

        // Replace: the recommended app is installed, so a tap starts it.
        detail.findViewById(1000).performClick();
        assertEquals("com.example.torch", AdviceScreens.started(app).getComponent().getPackageName());

        // Uninstall: the system's uninstaller for the advised app.
        detail.findViewById(R.id.uninstall_button).performClick();
        Intent uninstall = AdviceScreens.started(app);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.flashlight", uninstall.getDataString());

        // Manual steps: the settings button shows the instructions, the app button opens the app.
        ViewAdvice manual = Robolectric.buildActivity(ViewAdvice.class,
                new Intent(app, ViewAdvice.class).putExtra("adviceId", 102)).setup().get();
        manual.findViewById(R.id.setting_button_1).performClick();
        assertEquals(View.VISIBLE, manual.findViewById(R.id.update_settings).getVisibility());
        assertTrue(AdviceScreens.texts(manual.getWindow().getDecorView())
                .contains("Turn the light off when you are done."));
        manual.findViewById(R.id.setting_button).performClick();
        assertEquals("com.example.flashlight", AdviceScreens.started(app).getComponent().getPackageName());
    }

    @Test
    public void appRemovedWhileItsAdviceShowsLeavesOneSummaryAndAnInboxWithoutIt() throws Exception {
        Application app = AdviceScreens.pulled();
        ActivityController<AppAdviceActivity> inbox = Robolectric.buildActivity(AppAdviceActivity.class,
                new Intent(app, AppAdviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup();
        assertTrue(AdviceScreens.await(() -> inbox.get().adviceAdapter.getItemCount() == 5));
        int row = 0;
        while (!"com.example.chat".equals(inbox.get().adviceAdapter.getAdvice(row).getPackageName())) {
            row++;
        }
        String summary = inbox.get().adviceAdapter.getAdvice(row).getSummary();
        int chat = row;
        inbox.get().adviceList.scrollToPosition(chat);
        assertTrue(AdviceScreens.await(() -> inbox.get().adviceList.findViewHolderForAdapterPosition(chat) != null));
        inbox.get().adviceList.findViewHolderForAdapterPosition(chat).itemView.performClick();
        inbox.pause().stop();
        ActivityController<ViewAdvice> detail = Robolectric.buildActivity(ViewAdvice.class, AdviceScreens.started(app)).setup();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        assertTrue(AdviceScreens.await(() -> PreferenceStorage.getInstance(app).isPackageUninstalled()));
        String texts = AdviceScreens.texts(detail.get().getWindow().getDecorView());
        assertTrue(texts.contains(summary));
        assertEquals(texts.indexOf(summary), texts.lastIndexOf(summary));

        // Back to the inbox: the chat app's rows are gone from it and from its title.
        detail.pause();
        inbox.restart().start().resume();
        assertTrue(AdviceScreens.await(() -> inbox.get().adviceAdapter.getItemCount() == 3
                && "  Advice Inbox (3)".equals(AppAdviceActivityTest.title(inbox.get()))));
    }
}
