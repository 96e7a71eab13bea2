package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.monitor.MMSAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.Locale;

import stubserver.StubServer;

/** URL check from the browser: Chrome's URL bar, through the accessibility service, to the lookup. */
@RunWith(AppTestRunner.class)
public class AccessibilityUrlExtractorTest {

    private MMSAccessibilityService service;

    /** Chrome reports its URL bar's text, as the accessibility service receives it. */
    private int type(String text) throws Exception {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName("com.android.chrome:id/url_bar");
        node.setText(text);
        node.addAction(AccessibilityNodeInfo.ACTION_FOCUS);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        event.setPackageName("com.android.chrome");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        service.onAccessibilityEvent(event);
        SafeBrowsingStart.drain(AccessibilityMonitor.executor);
        int lookups = 0;
        for (StubServer.Request r : StubServer.received) {
            lookups += r.host.equals("reputation.example") ? 1 : 0;
        }
        return lookups;
    }

    @Test
    public void chromeUrlBarIsChecked() throws Exception {
        Application app = SafeBrowsingStart.start();
        // The system creates the service that the client started; it registers the URL sources.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(SiteAdvisorService.class.getName())) {
                Robolectric.buildService(SiteAdvisorService.class, i).create().startCommand(0, 1);
            }
        }
        // The user turned the accessibility service on.
        service = Robolectric.setupService(MMSAccessibilityService.class);
        int lookups = type("");
        String safe = "https://news.example/today";
        assertEquals(lookups + 1, type(safe));
        assertNull(SafeBrowsingStart.next(() -> shadowOf(app).getNextStartedActivity(), "Main"));

        String risky = "https://malware.example/x";
        assertEquals(lookups + 2, type(risky));
        Intent block = SafeBrowsingStart.next(() -> shadowOf(app).getNextStartedActivity(), "Main");
        assertEquals(Intent.ACTION_VIEW, block.getAction());
        assertEquals(BrowserInfo.CHROME.componentName, block.getComponent());
        SiteAdvisorManager manager = SiteAdvisorManager.getInstance();
        String page = block.getDataString();
        assertTrue(page, page.startsWith("https://block.safe-lookup.example/mprot2.html?spid=defaultspid&r="));
        assertTrue(page, page.endsWith("&url=" + manager.encryptUrl(risky) + "&vascheme=com.zenrivio.advisory"
                + "&sabp=true&langcode=" + Locale.getDefault().getLanguage()
                + "&lksu=" + manager.encryptUrl(safe) + "&enc=t"));

        // The block page in the URL bar and an empty URL bar are not looked up.
        assertEquals(lookups + 2, type(page.substring("https://".length())));
        assertEquals(lookups + 2, type(""));
    }
}
