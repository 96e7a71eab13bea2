// Stand-in for the AppTap app-recommendation service (an ad service; https://apptap.example/apps):
// answers a query for apps similar to similarSrcAppID with the apps of stubs/data/apptap/apps.json
// in the same category as that app, leaving out the source app and the excludeAppIDs, keeping
// those rated at least minRating (and in appCategory when one is given), at most max of them. The
// image links point at /icon/<id>.png, a plain square drawn here in a colour taken from the id.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AppTap {
    static final String HOST = "apptap.example";

    private AppTap() {
    }

    static void install() {
        StubServer.route(HOST, "/apps", AppTap::apps);
        StubServer.route(HOST, "/icon/", AppTap::icon);
    }

    private static StubServer.Response apps(StubServer.Request request) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : (request.query == null ? "" : request.query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String source = query.getOrDefault("similarSrcAppID", "");
        List<String> excluded = Arrays.asList(query.getOrDefault("excludeAppIDs", "").split(","));
        String categories = query.getOrDefault("appCategory", "");
        int minRating = number(query.get("minRating"));
        int max = number(query.get("max"));
        JsonArray catalogue = JsonParser.parseString(new String(StubServer.read("apptap/apps.json"),
                StandardCharsets.UTF_8)).getAsJsonArray();
        String sourceCategory = null;
        for (JsonElement app : catalogue) {
            if (source.equals(text(app, "id"))) {
                sourceCategory = text(app, "category");
            }
        }
        JsonArray apps = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject app = element.getAsJsonObject();
            String id = text(app, "id");
            String category = text(app, "category");
            if (apps.size() >= max || id.equals(source) || excluded.contains(id)
                    || app.get("rating").getAsInt() < minRating
                    || (sourceCategory != null && !sourceCategory.equals(category))
                    || (!categories.isEmpty() && !Arrays.asList(categories.split(",")).contains(category))) {
                continue;
            }
            JsonObject entry = app.deepCopy();
            entry.addProperty("imageLink", "https://" + HOST + "/icon/" + id + ".png");
            entry.addProperty("trackingLink", "https://" + HOST + "/click?app=" + id + "&src=" + source);
            apps.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("imprID", Integer.toHexString(request.query == null ? 0 : request.query.hashCode()));
        reply.addProperty("requestID", source);
        reply.add("apps", apps);
        reply.add("extra", new JsonArray());
        return StubServer.Response.text(200, "application/json", reply.toString());
    }

    private static StubServer.Response icon(StubServer.Request request) throws IOException {
        String id = request.path.substring("/icon/".length()).replaceFirst("\\.png$", "");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Response(200, "image/png", out.toByteArray());
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
