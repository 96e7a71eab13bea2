package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.ViewIds;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The dashboard: banner, badge, cards, menu, the device id and the accessibility guide. */
@RunWith(AppTestRunner.class)
public class DashboardActivityTest {
    private static final String SERVICE = "com.zenrivio.advisory/com.zenrivio.monitor.MMSAccessibilityService";
    private static final long DAY = 86400 * 1000L;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        PreferenceStorage.getInstance(app).setEulaAcceptedFromInstall(true);
    }

    private void setServiceOn(boolean on) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? SERVICE : "");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent clicked(DashboardActivity dashboard, int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent menu(DashboardActivity dashboard, int id) {
        dashboard.findViewById(R.id.menue).performClick();
        assertTrue(dashboard.menuPopup.isShowing());
        dashboard.menuPopup.getContentView().findViewById(id).performClick();
        assertFalse(dashboard.menuPopup.isShowing());
        return shadowOf(app).getNextStartedActivity();
    }

    private static int dot(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardsAndMenuOpenTheirScreens() {
        setServiceOn(true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(dashboard.findViewById(R.id.search_card).isEnabled());
        assertEquals(SecureSearchActivity.class.getName(),
                clicked(dashboard, R.id.search_card).getComponent().getClassName());
        assertEquals(AppAdviceActivity.class.getName(),
                clicked(dashboard, R.id.advice_card).getComponent().getClassName());
        assertEquals(AppStoreActivity.class.getName(),
                clicked(dashboard, R.id.appstore_card).getComponent().getClassName());
        // The keyboard's store page while it is not installed, the keyboard itself once it is.
        Intent store = clicked(dashboard, R.id.keyboard_card);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.zenrivio.mmi.safekbd"));
        ComponentName keyboard = new ComponentName("com.zenrivio.mmi.safekbd", "com.zenrivio.mmi.safekbd.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(keyboard);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(keyboard, launcher);
        assertEquals(keyboard, clicked(dashboard, R.id.keyboard_card).getComponent());
        // The secure search banner page opens the search too.
        Fragment searchPage = ((FragmentPagerAdapter) dashboard.viewPager.getAdapter()).getItem(1);
        searchPage.getView().performClick();
        assertEquals(SecureSearchActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(SettingsActivity.class.getName(),
                menu(dashboard, R.id.settings).getComponent().getClassName());
        assertEquals(InformationNoticeActivity.class.getName(),
                menu(dashboard, R.id.information).getComponent().getClassName());
        Intent privacy = menu(dashboard, R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("/privacy-policy.aspx"));
    }

    @Test
    public void bannerPagesTheirDotsAndTheAdviceBadge() throws Exception {
        setServiceOn(true);
        Advice read = new Advice();
        read.setId(1);
        read.setPackageName("com.example.one");
        Advice other = new Advice();
        other.setId(2);
        other.setPackageName("com.example.two");
        ArrayList<Advice> advices = new ArrayList<>();
        advices.add(read);
        advices.add(other);
        AdviceDatabase.getInstance(app).saveAdvices(advices);
        AppIdStore.getInstance(app).addAppId("com.example.one", 1);
        AppIdStore.getInstance(app).addAppId("com.example.three", 3);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(5, dashboard.viewPager.getAdapter().getCount());
        assertEquals(1, dashboard.viewPager.getCurrentItem());
        ImageView first = dashboard.findViewById(R.id.firstPage);
        ImageView second = dashboard.findViewById(R.id.secondpage);
        assertEquals(R.drawable.img_pagination_active, dot(first));
        assertEquals(R.drawable.img_pagination_default, dot(second));
        idle(3);
        assertEquals(2, dashboard.viewPager.getCurrentItem());
        assertEquals(R.drawable.img_pagination_default, dot(first));
        assertEquals(R.drawable.img_pagination_active, dot(second));

        // Only the stored advice whose id was notified counts.
        TextView badge = dashboard.findViewById(R.id.advice_indicator);
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && badge.getText().length() == 0; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
    }

    @Test
    public void fiveTapsOnTheHeaderToastTheDeviceId() throws Exception {
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app);
        setServiceOn(true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The EULA's acceptance toast is behind.
        ShadowToast.reset();
        for (int i = 0; i < 4; i++) {
            dashboard.findViewById(R.id.header_icon).performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        dashboard.findViewById(R.id.header_icon).performClick();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_text);
        assertEquals("Device ID : " + prefs.getRandomDeviceId(), text.getText().toString());
    }

    @Test
    public void theGuideShowsWhileTheServiceIsOffAndTheDashboardGoesOnOnceItIsOn() throws Exception {
        setServiceOn(false);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        assertFalse(dashboard.findViewById(R.id.search_card).isEnabled());
        idle(1);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof AccessibilityGuideDialog);
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.accessibility_guide_button).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        controller.pause().stop();
        // In the settings the user turns the service on; the guide's poll sees it and goes on.
        setServiceOn(true);
        Intent next = null;
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && next == null; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(guide.isShowing());
        assertTrue(PreferenceStorage.getInstance(app).getSetupAccessibility());
        controller.restart().resume();
        assertTrue(dashboard.findViewById(R.id.search_card).isEnabled());
    }

    @Test
    public void withUsageAccessTheGuideReturnsOnlyAfterAWeek() {
        setServiceOn(false);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PreferenceStorage storage = PreferenceStorage.getInstance(app);
        storage.setPopupAccessibilityTime(System.currentTimeMillis() - 2 * DAY);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        idle(1);
        assertNull(ShadowDialog.getLatestDialog());

        storage.setPopupAccessibilityTime(System.currentTimeMillis() - 8 * DAY);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dismissible guide restarts the week.
        assertTrue(System.currentTimeMillis() - storage.getPopupAccessibilityTime() < DAY);
    }
}
