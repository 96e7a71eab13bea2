// Stand-in for the instrumentation servers (instrumq.vendor.example for the XML report,
// vil.vendor.example for the virus reports): it stores what it is sent.
package stubserver;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public final class Instrumentation {
    /** One instrumentation report: the root's attributes, the system info and each app info. */
    public static final class Report {
        public final Map<String, String> attributes;
        public final Map<String, String> systemInfo;
        public final List<Map<String, String>> apps = new ArrayList<>();

        Report(Map<String, String> attributes, Map<String, String> systemInfo) {
            this.attributes = attributes;
            this.systemInfo = systemInfo;
        }
    }

    public static final List<Report> reports = new CopyOnWriteArrayList<>();
    /** The form fields of each virus report. */
    public static final List<Map<String, String>> virusReports = new CopyOnWriteArrayList<>();

    private Instrumentation() {
    }

    static void install() {
        StubServer.route("instrumq.vendor.example", "/", Instrumentation::report);
        StubServer.route("vil.vendor.example", "/", Instrumentation::virusReport);
    }

    private static Map<String, String> attributes(Element e) {
        Map<String, String> map = new LinkedHashMap<>();
        NamedNodeMap atts = e.getAttributes();
        for (int i = 0; i < atts.getLength(); i++) {
            map.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
        }
        return map;
    }

    private static StubServer.Response report(StubServer.Request request) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.body)).getDocumentElement();
        } catch (Exception e) {
            return StubServer.Response.text(400, "text/plain", "not XML: " + e.getMessage());
        }
        NodeList system = root.getElementsByTagName("system-info");
        if (!"instrumentation".equals(root.getTagName()) || system.getLength() != 1
                || root.getAttribute("mid").isEmpty()) {
            return StubServer.Response.text(400, "text/plain", "not an instrumentation report");
        }
        Report report = new Report(attributes(root), attributes((Element) system.item(0)));
        NodeList apps = root.getElementsByTagName("app-info");
        for (int i = 0; i < apps.getLength(); i++) {
            report.apps.add(attributes((Element) apps.item(i)));
        }
        reports.add(report);
        return StubServer.Response.text(200, "application/xml", "<result>stored</result>");
    }

    private static StubServer.Response virusReport(StubServer.Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : request.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (fields.get("machine_id") == null || fields.get("virus_source") == null) {
            return StubServer.Response.text(400, "text/plain", "machine_id and virus_source expected");
        }
        virusReports.add(fields);
        return StubServer.Response.text(200, "text/plain", "stored");
    }
}
