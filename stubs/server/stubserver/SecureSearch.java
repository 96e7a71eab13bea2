// Stand-in for the secure search server (https://results.example/sq): answers a search with the
// pages of stubs/data/search/pages.json whose title, snippet or link holds every word of the term,
// "count" of them from "startindex" on, each with its reputation and secure and ad marks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class SecureSearch {
    private SecureSearch() {
    }

    static void install() {
        StubServer.route("results.example", "/sq", SecureSearch::search);
    }

    private static StubServer.Response search(StubServer.Request request) throws IOException {
        String term = param(request.query, "searchterm");
        if (term == null || term.trim().isEmpty()) {
            return StubServer.Response.text(400, "text/plain", "no search term");
        }
        int start = number(param(request.query, "startindex"), 0);
        int count = number(param(request.query, "count"), 10);
        String[] words = term.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray pages = JsonParser.parseString(new String(StubServer.read("search/pages.json"),
                StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray items = new JsonArray();
        int matched = 0;
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject();
            String text = (page.get("htmlTitle").getAsString() + " " + page.get("htmlSnippet").getAsString()
                    + " " + page.get("link").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all && matched++ >= start && items.size() < count) {
                items.add(page);
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return StubServer.Response.text(200, "application/json", out.toString());
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String param(String query, String name) throws UnsupportedEncodingException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
