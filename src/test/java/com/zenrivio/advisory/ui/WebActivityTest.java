package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen: a page with its progress, pull to refresh and the block page's buttons. */
@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePageShowsProgressRefreshesOnPullAndTheBlockPageCallsBack() throws Exception {
        Framework.getInstance(RuntimeEnvironment.getApplication()).waitUntilInitialized();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.safe-lookup.example/mprot.html"))
                        .putExtra("anyUrl", "https://malware-downloads.example/")).setup().visible().get();
        ShadowWebView web = shadowOf((WebView) activity.webView);
        assertEquals("https://www.safe-lookup.example/mprot.html", web.getLastLoadedUrl());

        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // pull the page down
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 140, 400, 700, 900};
        for (int i = 0; i < ys.length; i++) {
            activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, ys[i], 0));
        }
        activity.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, 900, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.swipeRefresh.isRefreshing());
        // the layout tells its listener once its spinner has moved in, at the end of an animation
        // that only a drawn window runs
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(0, activity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.webView, 60);
        assertFalse(activity.swipeRefresh.isRefreshing());

        // the block page: "open anyway" leads to anyUrl, "back" calls the app's android.callOnJs()
        web.getWebViewClient().onPageFinished(activity.webView, "https://www.safe-lookup.example/mprot.html");
        String script = web.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains(
                "openany.href = \"https:\\/\\/malware-downloads.example\\/\";")
                && script.contains("back.addEventListener('click',function(){android.callOnJs();},false);"));
        ((WebActivity) web.getJavascriptInterface("android")).callOnJs();
        assertTrue(activity.isFinishing());
    }
}
