package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AppIdStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
}
