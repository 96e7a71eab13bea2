package elmetor.analytics.api.facade;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import elmetor.analytics.config.AnalyticsConfig;
import elmetor.analytics.config.ConfigLoader;
import elmetor.analytics.impl.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Hits sent through the facade reach the Google Analytics stand-in under GA's keys. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class AnalyticsTest {

    private static Map<String, String> hit(String key, String value) {
        for (Map<String, String> hit : Tracker.getSentHits()) {
            if (value.equals(hit.get(key))) {
                return hit;
            }
        }
        throw new AssertionError("no hit with " + key + "=" + value + ": " + Tracker.getSentHits());
    }

    @Test
    public void anEventAndAScreenViewReachGoogleAnalyticsWithTheMappedKeys() {
        String trackingId = RuntimeEnvironment.getApplication().getString(
                com.zenrivio.advisory.R.string.ga_trackingId);
        Analytics.createTrackerById("scan_done").setCategory("Scan").setAction("Finished")
                .setLabel("Dashboard").setValue(3).send();
        Analytics.createTrackerByName("Dashboard").send();

        Map<String, String> event = hit("&cd1", "scan_done");
        assertEquals(trackingId, event.get("&tid"));
        assertEquals("event", event.get("&t"));
        assertEquals("Scan", event.get("&ec"));
        assertEquals("Finished", event.get("&ea"));
        assertEquals("Dashboard", event.get("&el"));
        assertEquals("3", event.get("&ev"));
        Map<String, String> screen = hit("&cd1", "screen_view_Dashboard");
        assertEquals("screenview", screen.get("&t"));
        assertEquals("Dashboard", screen.get("&cd"));
        // a screen view is interactive
        assertEquals("0", screen.get("&ni"));
    }

    @Test
    public void withoutATrackingIdHitsAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsConfig config = new AnalyticsConfig();
        config.putAll(ConfigLoader.getInstance().getConfig());
        Map<String, String> params = new HashMap<>();
        params.put("Type", "Event");
        params.put("Event.Category", "Scan");
        int before = Tracker.getSentHits().size();
        new EventTracker(app, config, null).track(params);
        assertEquals(before + 1, Tracker.getSentHits().size());

        config.put("ga_trackingId", "");
        new EventTracker(app, config, null).track(params);
        assertEquals(before + 1, Tracker.getSentHits().size());
    }
}
