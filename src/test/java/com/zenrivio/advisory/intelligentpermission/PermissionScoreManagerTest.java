package com.zenrivio.advisory.intelligentpermission;

import static org.junit.Assert.assertEquals;

import com.zenrivio.advisory.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The risk rule: an app that is not well known and has a permission scored below 0.3 is risky. */
@RunWith(AppTestRunner.class)
public class PermissionScoreManagerTest {

    private static String reply(boolean famous, String... scores) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < scores.length; i += 2) {
            list.append(i > 0 ? "," : "").append("{\"groupPermissionName\":\"").append(scores[i])
                    .append("\",\"score\":").append(scores[i + 1]).append('}');
        }
        return "{\"famousState\":" + famous + ",\"permissionScores\":[" + list + "]}";
    }

    @Test
    public void riskNeedsAScoreBelowTheThresholdOfAnAppThatIsNotWellKnown() {
        assertEquals(0, PermissionScoreManager.evaluateRisk(reply(false, "CAMERA", "0.8", "SMS", "0.29")));
        assertEquals(1, PermissionScoreManager.evaluateRisk(reply(false, "CAMERA", "0.8", "SMS", "0.3")));
        assertEquals(1, PermissionScoreManager.evaluateRisk(reply(true, "SMS", "0.1")));
        assertEquals(1, PermissionScoreManager.evaluateRisk(reply(false)));
        assertEquals(1, PermissionScoreManager.evaluateRisk("<html>busy</html>"));
    }

    @Test
    public void scoresAreParsedLowestFirstAndABrokenEntryEndsTheList() {
        List<PermissionScore> scores = PermissionScoreManager.parseScores(
                reply(false, "CAMERA", "0.8", "SMS", "0.1", "LOCATION", "0.5"));
        assertEquals("SMS", scores.get(0).getName());
        assertEquals("LOCATION", scores.get(1).getName());
        assertEquals("CAMERA", scores.get(2).getName());

        scores = PermissionScoreManager.parseScores("{\"famousState\":false,\"permissionScores\":"
                + "[{\"groupPermissionName\":\"SMS\",\"score\":0.9},{\"score\":0.1},"
                + "{\"groupPermissionName\":\"CAMERA\",\"score\":0.2}]}");
        assertEquals(1, scores.size());
        assertEquals("SMS", scores.get(0).getName());
    }
}
