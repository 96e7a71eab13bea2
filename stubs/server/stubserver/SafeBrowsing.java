// Stand-in for the site reputation service (reputation.example, POST /x2) and the update server of
// the URL resolver patterns (updates.example): rates each URL that the app sends from the hosts and
// scores in stubs/data/reputation.txt (unknown hosts are safe), and publishes the update index
// from stubs/data/updates.txt (no packages are published).
package stubserver;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

final class SafeBrowsing {
    private SafeBrowsing() {
    }

    static void install() {
        StubServer.route("reputation.example", "/x2", SafeBrowsing::rate);
        StubServer.route("updates.example", "/products/SA/mobile/droid/updates/standalone/", SafeBrowsing::update);
    }

    /** Unscrambles the request of the partner named by spid, then rates each URL line. */
    private static StubServer.Response rate(StubServer.Request request) throws IOException {
        String spid = param(request.query, "spid");
        String key = null;
        for (String line : StubServer.lines("reputation.txt")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && f[0].equals("partner") && f[1].equals(spid)) {
                key = f[2];
            }
        }
        if (key == null || !"POST".equals(request.method)) {
            return StubServer.Response.text(403, "text/plain", "unknown partner");
        }
        byte[] body = request.body.clone();
        int start = 0;
        if ("1".equals(param(request.query, "o")) && body.length >= 5) {
            // a scrambled request starts with the nonce (4 bytes) and '#'
            unscramble(key.getBytes(StandardCharsets.ISO_8859_1), body);
            start = 5;
        }
        String[] urls = new String(body, start, body.length - start, StandardCharsets.ISO_8859_1).split("\n");
        StringBuilder out = new StringBuilder("{\"version\":1,\"response\":{");
        for (int i = 0; i < urls.length; i++) {
            String[] rating = rating(host(urls[i]));
            out.append(i > 0 ? "," : "").append('"').append(i).append("\":{\"score\":").append(rating[0])
                    .append(",\"mhr\":\"").append(rating[1]).append("\",\"dst\":\"")
                    .append(risk(Integer.parseInt(rating[0]))).append("\"}");
        }
        out.append("},\"redirUrl\":\"http://www.safe-lookup.example/mprot.html?spid=[<1>]&r=[<2>]&url=[<3>]\"}");
        return StubServer.Response.text(200, "application/json", out.toString());
    }

    /** Score and category codes of the host, or of its closest listed parent domain; 0 when unlisted. */
    private static String[] rating(String host) throws IOException {
        String[] best = {"0", "000000000000000000000000000000000000"};
        int bestLength = -1;
        for (String line : StubServer.lines("reputation.txt")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !f[0].equals("partner") && !f[0].startsWith("#")
                    && (host.equals(f[0]) || host.endsWith("." + f[0])) && f[0].length() > bestLength) {
                best = new String[] {f[1], f[2]};
                bestLength = f[0].length();
            }
        }
        return best;
    }

    private static String risk(int score) {
        int s = Math.abs(score);
        return s >= 50 ? "High" : s >= 30 ? "Medium" : s >= 15 ? "Unverified" : "Minimal";
    }

    private static String host(String url) {
        String h = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
        return h.replaceFirst("[/:?#].*$", "").toLowerCase(Locale.ROOT);
    }

    /** The request's stream cipher: a key schedule of the partner key and the 4-byte nonce in front. */
    private static void unscramble(byte[] secret, byte[] data) {
        byte[] nonce = new byte[4];
        for (int k = 0; k < 4; k++) {
            nonce[k] = (byte) ~data[k];
        }
        byte[] s = new byte[256];
        for (int k = 0; k < 256; k++) {
            s[k] = (byte) k;
        }
        for (int k = 0, t = 0; k < 256; k++) {
            t = (t + ((secret[k % secret.length] ^ nonce[k & 3]) & 0xff) + (s[k] & 0xff)) & 0xff;
            byte b = s[k];
            s[k] = s[t];
            s[t] = b;
        }
        for (int k = 4, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + (s[i] & 0xff)) & 0xff;
            byte b = s[i];
            s[i] = s[j];
            s[j] = b;
            data[k] ^= s[((s[i] & 0xff) + (s[j] & 0xff)) & 0xff];
        }
    }

    /** The index lists each published component with a hash of its release; no package is published. */
    private static StubServer.Response update(StubServer.Request request) throws IOException {
        if (!request.path.endsWith("/index")) {
            return StubServer.Response.text(404, "text/plain", "not published");
        }
        String latest = null;
        StringBuilder out = new StringBuilder("{");
        for (String line : StubServer.lines("updates.txt")) {
            String[] f = line.trim().split("\\s+", 2);
            if (f.length == 2 && !f[0].startsWith("#")) {
                out.append('"').append(f[0]).append("\":\"").append(md5(line.trim())).append("\",");
                latest = (latest == null || f[1].compareTo(latest) > 0) ? f[1] : latest;
            }
        }
        if (latest == null) {
            return StubServer.Response.text(404, "text/plain", "no index");
        }
        out.append("\"distributed_date\":\"").append(latest).append("\"}");
        return StubServer.Response.text(200, "application/json", out.toString());
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
