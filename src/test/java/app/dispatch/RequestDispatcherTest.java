package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.AdRequest;
import app.model.AdResult;

import com.zenrivio.advisory.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Requests that cannot be sent still reach the listener, at once and with no ads. */
@RunWith(AppTestRunner.class)
public class RequestDispatcherTest {

    @Test
    public void invalidRequestsAreAnsweredWithoutAds() {
        List<AdResult> results = new ArrayList<>();
        RequestDispatcher.getInstance().dispatch(results::add, null);
        AdRequest empty = new AdRequest("", null, null, null, null);
        RequestDispatcher.getInstance().dispatch(results::add, empty);
        // No listener: nothing to tell, and nothing thrown.
        RequestDispatcher.getInstance().dispatch(null, empty);

        assertEquals(2, results.size());
        assertSame(empty, results.get(1).getRequest());
        assertTrue(results.get(0).getAds().isEmpty() && results.get(1).getAds().isEmpty());
    }
}
