// Stand-in for the permission score server (https://advisory.vendor.example/Device/getPermissionScores):
// scores the permission groups of the package that the app names, from stubs/data/permission_scores.txt
// ("<package> <GROUP> <score>" a line; "famous <package>" marks a well-known app). A package that
// is not listed has no scores. The Authorization header is not checked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class PermissionScores {
    private PermissionScores() {
    }

    static void install() {
        StubServer.route("advisory.vendor.example", "/Device/getPermissionScores", PermissionScores::score);
    }

    private static StubServer.Response score(StubServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return StubServer.Response.text(405, "text/plain", "POST only");
        }
        String pkg = JsonParser.parseString(request.text()).getAsJsonObject().get("appPackageName").getAsString();
        boolean famous = false;
        JsonArray scores = new JsonArray();
        for (String line : StubServer.lines("permission_scores.txt")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && f[0].equals("famous") && f[1].equals(pkg)) {
                famous = true;
            } else if (f.length == 3 && f[0].equals(pkg)) {
                JsonObject score = new JsonObject();
                score.addProperty("groupPermissionName", f[1]);
                score.addProperty("score", Double.parseDouble(f[2]));
                scores.add(score);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("famousState", famous);
        out.add("permissionScores", scores);
        return StubServer.Response.text(200, "application/json", out.toString());
    }
}
