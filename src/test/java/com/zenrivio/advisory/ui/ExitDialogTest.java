package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The dialog over an app that closed. */
@RunWith(AppTestRunner.class)
public class ExitDialogTest {
    private Application app;
    private Advice advice;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        advice = new Gson().fromJson("{\"id\":7,\"packageName\":\"com.example.torch\","
                + "\"summary\":\"Torch reads your contacts\",\"priority\":10}", Advice.class);
    }

    @Test
    public void exitDialogShowsTheAdviceCountsDownAndDismissesItselfAfterEightSeconds() throws Exception {
        ExitDialog dialog = new ExitDialog(app, advice);
        dialog.show();
        View view = dialog.getWindow().getDecorView();
        assertEquals("Torch reads your contacts",
                ((TextView) view.findViewById(R.id.advice_title_textview)).getText().toString());
        assertEquals(app.getString(R.string.critical_advice),
                ((TextView) view.findViewById(R.id.advice_level_textview)).getText().toString());
        assertEquals(app.getString(R.string.button_exit_right_title, 8), dialog.rightButton.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(app.getString(R.string.button_exit_right_title, 4), dialog.rightButton.getText().toString());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertFalse(dialog.isShowing());
        assertEquals(null, dialog.countDownTimer);
    }

    @Test
    public void exitDialogButtonsOpenTheInboxOrTheAdviceAndStopTheCountdown() throws Exception {
        ExitDialog dialog = new ExitDialog(app, advice);
        dialog.show();
        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());
        Intent inbox = shadowOf(app).getNextStartedActivity();
        assertEquals(AppAdviceActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(NotificationChannel.CloseDialogue.name(), inbox.getStringExtra("caller"));

        dialog.show();
        dialog.findViewById(R.id.middle_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewAdvice.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("adviceId", 0));

        dialog.show();
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
