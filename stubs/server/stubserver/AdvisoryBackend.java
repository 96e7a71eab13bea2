// Stand-in for the advisory backend (https://advisory.example/device/..., and its debug host): it
// registers devices and hands out tickets (the device's hardware id in the form that the app's
// TripleDesDecryptor reads, with the same readable key material), keeps each device's uploaded apps, answers pulls with
// the ids of the advices in stubs/data/advisory/advices.json whose package the device uploaded,
// serves those advices, the coupons of coupons.json and preference.json, and tells whether an
// advice is still valid by its expiry. The Authorization header is not checked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdvisoryBackend {
    /** Uploaded package names by ticket. */
    public static final Map<String, Set<String>> apps = new ConcurrentHashMap<>();
    /** Push token by ticket, as the device last sent it. */
    public static final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    private AdvisoryBackend() {
    }

    static void install() {
        for (String host : new String[] {"advisory.example", "dev.advisory.example"}) {
            StubServer.route(host, "/device/", AdvisoryBackend::handle);
        }
    }

    public static StubServer.Response handle(StubServer.Request request) throws IOException {
        String op = request.path.substring("/device/".length());
        JsonElement body = request.body.length == 0 ? null : JsonParser.parseString(request.text());
        switch (op.contains("/") ? op.substring(0, op.indexOf('/')) : op) {
            case "register":
                return register(body.getAsJsonObject());
            case "update":
                return update(body.getAsJsonObject());
            case "applications":
                return applications(body.getAsJsonObject(), true);
            case "removeApplication":
                return applications(body.getAsJsonObject(), false);
            case "preference":
                return json(new String(StubServer.read("advisory/preference.json"), StandardCharsets.UTF_8));
            case "advice":
                return body.isJsonPrimitive() ? advice(body.getAsInt()) : pull(body.getAsJsonObject());
            case "coupon":
                return coupons(body.getAsJsonObject());
            case "isValidAdvice":
                return validity(Integer.parseInt(op.substring(op.indexOf('/') + 1)));
            default:
                return StubServer.Response.text(404, "text/plain", "unknown call " + op);
        }
    }

    private static StubServer.Response register(JsonObject body) {
        JsonObject device = body.getAsJsonObject("device");
        String hardwareId = device == null ? "" : text(device, "HardwareId");
        if (hardwareId.isEmpty()) {
            return failure("-2", "The device has no hardware id.");
        }
        String ticket = cipher(Cipher.ENCRYPT_MODE, hardwareId);
        if (apps.putIfAbsent(ticket, ConcurrentHashMap.newKeySet()) != null) {
            JsonObject reply = failureObject("-5", "The device is already registered.");
            reply.addProperty("ticket", ticket);
            return json(reply.toString());
        }
        String token = text(device, "pushToken");
        if (!token.isEmpty()) {
            pushTokens.put(ticket, token);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("ticket", ticket);
        return json(reply.toString());
    }

    private static StubServer.Response update(JsonObject body) {
        String ticket = text(body, "ticket");
        if (device(ticket) == null) {
            return failure("-2", "Unknown ticket.");
        }
        pushTokens.put(ticket, text(body, "PushToken"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("ticket", ticket);
        return json(reply.toString());
    }

    /** Adds the uploaded apps to the device's list, or takes the one removed app off it. */
    private static StubServer.Response applications(JsonObject body, boolean add) {
        String ticket = text(body, "ticket");
        Set<String> packages = device(ticket);
        if (packages == null) {
            return failure("-2", "Unknown ticket.");
        }
        if (add) {
            for (JsonElement app : body.getAsJsonArray("applications")) {
                packages.add(text(app.getAsJsonObject(), "packageName"));
            }
        } else {
            packages.remove(text(body.getAsJsonObject("application"), "packageName"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("ticket", ticket);
        reply.addProperty("uid", text(body, "uid"));
        return json(reply.toString());
    }

    private static StubServer.Response pull(JsonObject body) throws IOException {
        Set<String> packages = device(text(body, "ticket"));
        if (packages == null) {
            return failure("-2", "Unknown ticket.");
        }
        StringBuilder ids = new StringBuilder();
        for (JsonElement advice : data("advices.json")) {
            if (packages.contains(text(advice.getAsJsonObject(), "packageName"))) {
                ids.append(ids.length() == 0 ? "" : ",").append(advice.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("adviceIds", ids.toString());
        return json(reply.toString());
    }

    private static StubServer.Response advice(int id) throws IOException {
        JsonObject advice = find("advices.json", id);
        return advice == null ? StubServer.Response.text(404, "text/plain", "no advice " + id) : json(advice.toString());
    }

    /** The coupons for the apps that the device uploaded. */
    private static StubServer.Response coupons(JsonObject body) throws IOException {
        Set<String> packages = device(text(body, "ticket"));
        packages = packages == null ? Set.of() : packages;
        JsonArray reply = new JsonArray();
        for (JsonElement coupon : data("coupons.json")) {
            if (packages.contains(text(coupon.getAsJsonObject(), "packageName"))) {
                reply.add(coupon);
            }
        }
        return json(reply.toString());
    }

    /** An advice is active until its expiry. */
    private static StubServer.Response validity(int id) throws IOException {
        JsonObject advice = find("advices.json", id);
        if (advice == null) {
            return StubServer.Response.text(404, "text/plain", "no advice " + id);
        }
        String expiry = text(advice, "expiry");
        JsonObject reply = new JsonObject();
        reply.addProperty("AdviceId", id);
        reply.addProperty("ExpiryDate", expiry);
        reply.addProperty("IsActive", LocalDateTime.parse(expiry).isAfter(LocalDateTime.now()));
        return json(reply.toString());
    }

    /**
     * The uploaded apps of the device that the ticket names, or null for a ticket that this server
     * did not hand out. A ticket handed out before this server started is known by its hardware id.
     */
    private static Set<String> device(String ticket) {
        Set<String> packages = apps.get(ticket);
        if (packages == null && ticket.equals(cipher(Cipher.ENCRYPT_MODE, cipher(Cipher.DECRYPT_MODE, ticket)))) {
            packages = apps.computeIfAbsent(ticket, t -> ConcurrentHashMap.newKeySet());
        }
        return packages;
    }

    /**
     * The ticket's form, as the app decrypts it (TripleDesDecryptor): Base64 of
     * DESede/CBC/PKCS5Padding under the app's key and IV. Text that is no ticket gives "".
     */
    static String cipher(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec("CHANGEME-CHANGEME-CHANGE".getBytes(StandardCharsets.UTF_8), "DESede"),
                    new IvParameterSpec("CHANGEIV".getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static JsonArray data(String name) throws IOException {
        return JsonParser.parseString(new String(StubServer.read("advisory/" + name), StandardCharsets.UTF_8))
                .getAsJsonArray();
    }

    private static JsonObject find(String name, int id) throws IOException {
        for (JsonElement item : data(name)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject failureObject(String code, String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("failureCode", code);
        reply.addProperty("failureReason", reason);
        return reply;
    }

    private static StubServer.Response failure(String code, String reason) {
        return json(failureObject(code, reason).toString());
    }

    private static StubServer.Response json(String body) {
        return StubServer.Response.text(200, "application/json", body);
    }
}
