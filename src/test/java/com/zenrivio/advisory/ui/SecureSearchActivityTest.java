package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Secure search: a typed term is searched on the search server and its results are listed. */
@RunWith(AppTestRunner.class)
public class SecureSearchActivityTest {
    private Application app;

    @Before
    public void start() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
    }

    /** The screen as the dashboard's search card opens it. */
    private SecureSearchActivity open() {
        return Robolectric.buildActivity(SecureSearchActivity.class,
                new Intent(app, SecureSearchActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                .setup().visible().get();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static List<String> searches() {
        List<String> out = new ArrayList<>();
        for (StubServer.Request r : StubServer.received) {
            if (r.host.equals("results.example")) {
                out.add(r.path + "?" + r.query);
            }
        }
        return out;
    }

    private SecureSearchActivity searchFor(String term) throws InterruptedException {
        SecureSearchActivity activity = open();
        ((TextView) activity.findViewById(R.id.search_auto)).setText(term);
        activity.findViewById(R.id.searchstart).performClick();
        until(() -> activity.footerView.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void typedTermListsResultsWithBadgesAndDraggingPastTheEndLoadsMore() throws Exception {
        int before = searches().size();
        SecureSearchActivity activity = searchFor("privacy");

        assertEquals("/sq?searchterm=privacy&startindex=0&count=10", searches().get(before));
        assertEquals(10, activity.results.size());
        assertEquals(View.VISIBLE, activity.searchButton.getVisibility());
        View third = activity.resultList.getChildAt(2);
        assertEquals("Free privacy cleaner download", ((TextView) third.findViewById(R.id.tittle)).getText().toString());
        assertEquals(R.drawable.ic_result_dangerous,
                shadowOf(((android.widget.ImageView) third.findViewById(R.id.reputation)).getDrawable()).getCreatedFromResId());

        // drag the list upwards once its last row is on screen
        activity.resultList.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int y : new int[] {400, 380, 300, 250}) {
            activity.resultList.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 400 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        activity.resultList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 250, 0));
        until(() -> activity.results.size() > 10);

        assertEquals("/sq?searchterm=privacy&startindex=10&count=10", searches().get(before + 1));
        assertEquals(searches().size(), before + 2);
        assertEquals(12, activity.results.size());
        assertEquals(12, activity.resultList.getAdapter().getItemCount());
    }

    @Test
    public void historySuggestsEarlierTermsAndAnEmptyTermDoesNothing() throws Exception {
        SecureSearchActivity first = open();
        AutoCompleteTextView field = first.findViewById(R.id.search_auto);
        field.setText("weather");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until(() -> first.footerView.getVisibility() == View.GONE);
        assertEquals(1, first.results.size());
        first.finish();

        SecureSearchActivity second = open();
        AutoCompleteTextView again = second.findViewById(R.id.search_auto);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("weather", again.getAdapter().getItem(0));

        int before = searches().size();
        again.setText("");
        second.findViewById(R.id.searchstart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, second.footerView.getVisibility());
        assertEquals(View.VISIBLE, second.searchButton.getVisibility());
        Thread.sleep(300);
        assertEquals(before, searches().size());
        assertEquals(1, again.getAdapter().getCount());
    }

    @Test
    public void badgeOpensItsExplanationAndAResultOpensItsPage() throws Exception {
        SecureSearchActivity activity = searchFor("privacy");
        View third = activity.resultList.getChildAt(2);

        third.findViewById(R.id.reputation).performClick();
        PopupWindow badge = shadowOf(app).getLatestPopupWindow();
        assertTrue(badge instanceof BadgeDialog && badge.isShowing());
        assertEquals(app.getString(R.string.badge_title_dangerous),
                ((TextView) badge.getContentView().findViewById(R.id.badge_title)).getText().toString());
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0.001f);
        badge.getContentView().findViewById(R.id.badge_close).performClick();
        assertFalse(badge.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertNull(shadowOf(app).getNextStartedActivity());

        third.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://malware-downloads.example/", page.getDataString());
    }

    @Test
    public void aTermWithNoMatchSaysSoAndAWordFromANewIntentIsSearched() throws Exception {
        SecureSearchActivity activity = searchFor("zzzz");
        assertEquals(0, activity.results.size());
        assertEquals("Nothing found", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ViewIds.toast_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.searchButton.getVisibility());

        activity.onNewIntent(new Intent().putExtra("word", "recipes"));
        until(() -> activity.footerView.getVisibility() == View.GONE);
        assertEquals("recipes", ((TextView) activity.findViewById(R.id.search_auto)).getText().toString());
        assertEquals(1, activity.results.size());
        assertEquals("https://recipes.example/", activity.results.get(0).getLink());
    }
}
