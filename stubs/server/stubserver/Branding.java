// Stand-in for the branding servers (content-server.example/branding and
// resource-server.example/resource): each answers GET ?bid=..&pk=.. with a zip packed from
// stubs/data/branding/<bid>/ (the empty id is "default"): the content server the files under
// content/ (config_info.txt, provision_info.txt, general_info.txt), the resource server the files
// under res/ as res/<type>/<name>. An id without a folder is unknown: 404. A loose XML resource
// is kept there in the compiled form that the app reads (res/xml/string_overrides.xml is aapt's
// output for <resources signature="default-1"><string name="app_name">Privacy Advisory by
// Default Partner</string></resources>).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Branding {
    private Branding() {
    }

    static void install() {
        StubServer.route("content-server.example", "/branding", r -> pack(r, "content", ""));
        StubServer.route("resource-server.example", "/resource", r -> pack(r, "res", "res/"));
    }

    private static StubServer.Response pack(StubServer.Request request, String part, String prefix)
            throws IOException {
        String bid = param(request.query, "bid");
        if (bid == null || bid.isEmpty()) {
            bid = "default";
        }
        Path root = StubServer.data("branding").resolve(bid).normalize();
        if (!root.getParent().equals(StubServer.data("branding").normalize())
                || !Files.isDirectory(root.resolve(part))) {
            return StubServer.Response.text(404, "text/plain", "unknown branding id " + bid);
        }
        Path dir = root.resolve(part);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                String name = dir.relativize(file).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(prefix + name));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return new StubServer.Response(200, "application/zip", bytes.toByteArray());
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(p.substring(name.length() + 1),
                            java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
