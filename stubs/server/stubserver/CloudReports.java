// Stand-in for the cloud report server of the cloud-scan reporting (the action and infection
// reports at appcloud.example/ac): it parses each posted XML batch and keeps every app entry.
package stubserver;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CloudReports {
    /** One reported app: its API (ACT or INF), the client's props and the app's child values. */
    public static final class Entry {
        public final String api;
        public final Map<String, String> props;
        public final Map<String, String> values = new LinkedHashMap<>();
        /** "source:action" of each action element (action reports). */
        public final List<String> actions = new CopyOnWriteArrayList<>();

        Entry(String api, Map<String, String> props) {
            this.api = api;
            this.props = props;
        }
    }

    /** Every entry received, in order. */
    public static final List<Entry> entries = new CopyOnWriteArrayList<>();

    private CloudReports() {
    }

    static void install() {
        StubServer.route("appcloud.example", "/ac", CloudReports::report);
    }

    private static String header(StubServer.Request request, String suffix) {
        for (Map.Entry<String, List<String>> h : request.headers.entrySet()) {
            if (h.getKey().toLowerCase().endsWith(suffix)) {
                return h.getValue().get(0);
            }
        }
        return null;
    }

    private static StubServer.Response report(StubServer.Request request) throws java.io.IOException {
        String api = header(request, "ac-apiname");
        if (!"POST".equals(request.method) || api == null || header(request, "mac-key") == null) {
            return StubServer.Response.text(400, "text/plain", "POST with API name and key expected");
        }
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.body));
        } catch (Exception e) {
            return StubServer.Response.text(400, "text/plain", "not XML: " + e.getMessage());
        }
        Map<String, String> props = new LinkedHashMap<>();
        NodeList propList = doc.getDocumentElement().getElementsByTagName("prop");
        for (int i = 0; i < propList.getLength(); i++) {
            Element p = (Element) propList.item(i);
            props.put(p.getAttribute("name"), p.getTextContent());
        }
        if (props.get("uuid") == null || props.get("uuid").isEmpty()) {
            return StubServer.Response.text(400, "text/plain", "no client uuid");
        }
        NodeList apps = doc.getDocumentElement().getElementsByTagName("app");
        for (int i = 0; i < apps.getLength(); i++) {
            Entry entry = new Entry(api, props);
            for (Node n = apps.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                if ("action".equals(e.getTagName())) {
                    entry.actions.add(e.getAttribute("source") + ":" + e.getTextContent());
                } else {
                    entry.values.put(e.getTagName(), e.getTextContent());
                }
            }
            entries.add(entry);
        }
        return StubServer.Response.text(200, "text/xml",
                "<response><accepted>" + apps.getLength() + "</accepted></response>");
    }
}
