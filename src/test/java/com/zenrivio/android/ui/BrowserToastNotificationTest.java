package com.zenrivio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.siteadvisor.service.SafeBrowsingStart;
import com.zenrivio.android.siteadvisor.service.SiteAdvisorManager;
import com.zenrivio.product.ProductInfo;
import com.zenrivio.resources2.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Safe-browsing toast: the first lookup shows the toast with the product name, once. */
@RunWith(AppTestRunner.class)
public class BrowserToastNotificationTest {

    @Test
    public void firstLookupShowsTheToast() throws Exception {
        Application app = SafeBrowsingStart.start();
        SiteAdvisorManager.getInstance().onPageFinished("https://news.example/", BrowserInfo.CHROME.componentName);
        Intent[] shown = new Intent[1];
        SafeBrowsingStart.await("toast started", () -> (shown[0] = SafeBrowsingStart.next(
                () -> shadowOf(app).getNextStartedActivity(), "BrowserToastNotification")) != null);
        Robolectric.buildActivity(BrowserToastNotification.class, shown[0]).setup();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(ViewIds.text);
        String product = ProductInfo.getProductString(app, "product_name");
        assertTrue(product.length() > 0);
        assertEquals(app.getString(com.zenrivio.resources2.StringIds.sa_browser_notification, product),
                text.getText().toString());

        SiteAdvisorManager.getInstance().onPageFinished("https://news.example/2", BrowserInfo.CHROME.componentName);
        Thread.sleep(300);
        assertNull(SafeBrowsingStart.next(() -> shadowOf(app).getNextStartedActivity(), "BrowserToastNotification"));
    }
}
