package com.zenrivio.android.siteadvisor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.zenrivio.advisory.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import stubserver.StubServer;

/** Viewer: a VIEW link of the app's scheme opens in the viewer's WebView; each navigation is looked up. */
@RunWith(AppTestRunner.class)
public class SiteAdvisorViewerTest {

    private static long lookups() {
        return StubServer.received.stream().filter(r -> r.host.equals("reputation.example")).count();
    }

    @Test
    public void opensTheLinkAndChecksEachNavigation() throws Exception {
        Application app = SafeBrowsingStart.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.zenrivio.advisory:"
                + URLEncoder.encode("https://news.example/today", "UTF-8")));
        // The link reaches the viewer through its intent filter.
        assertEquals(SiteAdvisorViewer.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SiteAdvisorViewer viewer = Robolectric.buildActivity(SiteAdvisorViewer.class, link).setup().get();
        assertEquals("https://news.example/today", shadowOf(viewer.webView).getLastLoadedUrl());

        long before = lookups();
        WebViewClient client = shadowOf(viewer.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(viewer.webView, "https://malware.example/next"));
        assertEquals(before + 1, lookups());

        // A link to anything but a web page closes the viewer.
        SiteAdvisorViewer other = Robolectric.buildActivity(SiteAdvisorViewer.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.zenrivio.advisory:" + URLEncoder.encode("file:///etc/hosts", "UTF-8")))).setup().get();
        assertTrue(other.isFinishing());
        // So does a link with a '%' that starts no escape, instead of crashing.
        SiteAdvisorViewer undecodable = Robolectric.buildActivity(SiteAdvisorViewer.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.zenrivio.advisory:https://news.example/100%"))).setup().get();
        assertTrue(undecodable.isFinishing());
    }
}
