package com.zenrivio.android.salive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.config.ConfigUtils;
import com.zenrivio.android.siteadvisor.service.SafeBrowsingStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** URL resolver and its updates: the shipped patterns pull targets out of search-engine links. */
@RunWith(AppTestRunner.class)
public class UrlResolverTest {

    private static String resolve(String url) throws Throwable {
        UrlResolver resolver = new UrlResolver(url, false, false);
        resolver.run();
        return resolver.getResolvedUrl();
    }

    @Test
    public void searchLinksResolveToTheirTarget() throws Throwable {
        SafeBrowsingStart.start();
        assertEquals("https://malware.example/x?a=1",
                resolve("https://www.google.com/url?sa=t&q=https%3A%2F%2Fmalware.example%2Fx%3Fa%3D1&usg=x"));
        // Not a search engine's link, or no target in it: the URL stays.
        assertEquals("https://news.example/url?q=https%3A%2F%2Fmalware.example%2F",
                resolve("https://news.example/url?q=https%3A%2F%2Fmalware.example%2F"));
        assertEquals("https://www.google.com/search?q=weather", resolve("https://www.google.com/search?q=weather"));
    }

    @Test
    public void updateCheckKeepsTheShippedPatternsWhenNothingIsNewer() throws Throwable {
        Application app = SafeBrowsingStart.start();
        // What the update thread runs, here in the test's thread.
        new UpdateTask(UpdateManager.getInstance()).run();
        assertFalse(StubServer.received.stream().anyMatch(r -> r.path.endsWith(".pkg")));
        JSONObject version = new JSONObject(ConfigUtils.readFile(new File(app.getFilesDir(), "update_version"), true))
                .getJSONObject("urlresolver");
        assertEquals("initial", version.getString("hash"));
        assertEquals("2026-12-01 00:00:00", version.getString("date"));
        try (InputStream shipped = app.getAssets().open("sa_urlresolverpatterns.txt")) {
            assertEquals(new String(shipped.readAllBytes(), StandardCharsets.UTF_8).replace("\n", ""),
                    ConfigUtils.readFile(new File(app.getFilesDir(), "urlresolver/sa_urlresolverpatterns.txt"), true));
        }
        assertEquals("https://malware.example/", resolve("https://www.bing.com/ck/a?u=https%3A%2F%2Fmalware.example%2F"));
    }
}
