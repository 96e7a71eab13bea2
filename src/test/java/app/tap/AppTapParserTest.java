package app.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenrivio.advisory.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The service's answer: entries without a tracking link, id or title are left out. */
@RunWith(AppTestRunner.class)
public class AppTapParserTest {

    @Test
    public void keepsOnlyCompleteEntriesAndNeedsTheAppList() throws Exception {
        AppTapResponse response = new AppTapParser().parseResponse(new JSONObject("{\"apps\":["
                + "{\"trackingLink\":\"t1\",\"id\":\"a\",\"title\":\"A\",\"minInstalls\":\"50\"},"
                + "{\"id\":\"b\",\"title\":\"B\"},"
                + "{\"trackingLink\":\"t3\",\"title\":\"C\"},"
                + "{\"trackingLink\":\"t4\",\"id\":\"d\"}],"
                + "\"extra\":[{\"trackingLink\":\"t5\",\"id\":\"e\",\"title\":\"E\",\"minInstalls\":\"many\"}]}"));
        assertEquals(1, response.getApps().size());
        assertEquals("a", response.getApps().get(0).getId());
        assertEquals(50, response.getApps().get(0).getMinInstalls());
        assertEquals(0, response.getExtraApps().get(0).getMinInstalls());
        try {
            new AppTapParser().parseResponse(new JSONObject("{\"extra\":[]}"));
            fail();
        } catch (Exception e) {
            assertEquals(true, e.getMessage().startsWith("JSON PARSING EXCEPTION"));
        }
    }
}
