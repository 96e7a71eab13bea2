package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app store: the recommended app is launched when installed, else its store page opens. */
@RunWith(AppTestRunner.class)
public class AppStoreActivityTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
    }

    /** Opens the app store, checks its one row's action and taps it; returns what that started. */
    private Intent tapRow(String action) {
        AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) store.getSupportFragmentManager()
                .findFragmentById(R.id.appstore_container).getView();
        assertEquals(1, rows.getChildCount());
        assertEquals(action, ((TextView) rows.getChildAt(0).findViewById(R.id.action_text)).getText().toString());
        rows.getChildAt(0).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notInstalledItsStorePageOpens() {
        Intent page = tapRow("install");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.zenrivio.safewifi"));
    }

    @Test
    public void installedItIsLaunched() {
        ComponentName wifi = new ComponentName("com.zenrivio.safewifi", "com.zenrivio.safewifi.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wifi);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wifi, launcher);
        assertEquals(wifi, tapRow("Open").getComponent());
    }
}
