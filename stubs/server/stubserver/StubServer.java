// Stand-in for the outside servers that the app names (its backend, branding, reputation, search,
// permission scores, cloud scan, instrumentation, app recommendations): one small server on this
// machine, HTTPS on 127.0.0.1:443 and HTTP on :80, that does their work from its data files
// under stubs/data and from what the app sends. stubs/hosts maps the code's host names here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** One request as the server saw it. */
    public static final class Request {
        public final String host;
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = ex.getRequestURI().getRawQuery();
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** What a route answers. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response text(int status, String type, String body) {
            return new Response(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A route's work. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Every request received, newest last, so a test can read what the app sent. */
    public static final List<Request> received = new CopyOnWriteArrayList<>();
    private static boolean started;

    private StubServer() {
    }

    /** The data folder, stubs/data. */
    public static Path data(String name) {
        return Paths.get("stubs", "data", name);
    }

    /** Routes requests for host whose path starts with prefix to handler. */
    public static void route(String host, String prefix, Handler handler) {
        routes.put(host + prefix, handler);
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", StubServer::dispatch);
            server.start();
        }
        SafeBrowsing.install();
        AdvisoryBackend.install();
        CloudReports.install();
        Instrumentation.install();
        AppTap.install();
        Branding.install();
        SecureSearch.install();
        PermissionScores.install();
        started = true;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        Request request = new Request(ex, body);
        received.add(request);
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String key = e.getKey();
            if ((request.host + request.path).startsWith(key) && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        Response response;
        try {
            response = best == null ? Response.text(404, "text/plain", "no route")
                    : best.handle(request);
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.type);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** Reads a data file whole. */
    public static byte[] read(String name) throws IOException {
        return Files.readAllBytes(data(name));
    }

    static List<String> lines(String name) throws IOException {
        return new ArrayList<>(Files.readAllLines(data(name), StandardCharsets.UTF_8));
    }
}
