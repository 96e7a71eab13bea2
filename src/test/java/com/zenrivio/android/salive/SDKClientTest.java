package com.zenrivio.android.salive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.siteadvisor.service.SafeBrowsingStart;
import com.zenrivio.wp.sdk.WPReputation;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The verdict rules under the shipped policy: score, categories, phishing, allow list and cache. */
@RunWith(AppTestRunner.class)
public class SDKClientTest {

    private static long lookups() {
        return StubServer.received.stream().filter(r -> r.host.equals("reputation.example")).count();
    }

    @Test
    public void verdicts() throws Throwable {
        SafeBrowsingStart.start();
        long before = lookups();
        SDKQueryResponse safe = SDKClient.query("https://news.example/");
        assertEquals("", safe.redirectUrl);
        assertEquals(WPReputation.Risk.Minimal, safe.urlRisk);
        // A risky score, a low score in a blocked category, and a phishing (negative) score block.
        for (String url : new String[] {"https://www.malware.example/", "https://shady.example/", "https://phish.example/"}) {
            SDKQueryResponse risky = SDKClient.query(url);
            assertTrue(url + " " + risky.redirectUrl,
                    risky.redirectUrl.startsWith("http://www.safe-lookup.example/mprot.html?spid=defaultspid&r="));
            assertFalse(risky.fromCache);
        }
        assertEquals(before + 4, lookups());
        // Hosts on the allow list are not asked for, and an answer is kept.
        assertEquals("", SDKClient.query("https://block.safe-lookup.example/mprot2.html").redirectUrl);
        assertTrue(SDKClient.query("https://shady.example/").fromCache);
        assertEquals(before + 4, lookups());
    }
}
