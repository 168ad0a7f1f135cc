// Stands in for the backend REST server, the sign-in service, the trace store, Spire, TomTom traffic and OpenWeatherMap (data: backend-data.json).
package standin.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths under the base: oauth/token, user, v1/{collection}[/{id}|/search/{query}], cs/traces,
 * api/v2/events (Spire), traffic/services/... (TomTom), data/2.5/weather (OpenWeatherMap).
 * PATCH may come as POST with X-HTTP-Method-Override: PATCH.
 */
public class BackendServer implements HttpHandler {
    private static final List<String> COLLECTIONS = Arrays.asList("drivers", "vehicles", "vehicleModels", "sessions",
            "crews", "crewMemberships", "missions", "driverMissions", "badges", "driverBadges", "knowledgeCards",
            "driverKnowledgeCards", "friendships");
    private static final List<String> RANKING_FIELDS = Arrays.asList("userId", "gender", "lp", "xp", "avatarHead",
            "avatarHelmetBg", "avatarHelmetFg");
    private static final Pattern HREF = Pattern.compile("https?://[^/]+/(v1/\\w+/(\\d+))");

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, TreeMap<Long, ObjectNode>> store = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ArrayNode> traces = new HashMap<>();
    private JsonNode data;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new BackendServer().start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        data = mapper.readTree(BackendServer.class.getResourceAsStream("backend-data.json"));
        for (String collection : COLLECTIONS)
            store.put(collection, new TreeMap<>());
        data.get("catalogue").fields().forEachRemaining(e -> {
            for (JsonNode item : e.getValue()) {
                ObjectNode copy = item.deepCopy();
                store.get(e.getKey()).put(copy.remove("id").asLong(), copy);
            }
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body = null;
        try {
            String method = ex.getRequestHeaders().containsKey("X-HTTP-Method-Override")
                    ? ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") : ex.getRequestMethod();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String[] path = ex.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String user = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
            switch (path[0]) {
                case "oauth":
                    body = signIn(params(new String(in, StandardCharsets.UTF_8)));
                    break;
                case "traffic":
                    // Any path under traffic gets the flow-segment answer, and the style, zoom and
                    // format path parts and the key that TomTom reads are all ignored.
                    body = traffic(query.get("point"));
                    break;
                case "api":
                    body = spire(query.get("date"));
                    break;
                case "data":
                    // Any path under data gets the same weather from the data file for every
                    // location, and no appid is checked, unlike OpenWeatherMap, which rejects a
                    // request without a valid key.
                    body = weather(query.get("lat"), query.get("lon"));
                    break;
                default:
                    if (user == null)
                        status = 401;
                    else if (path[0].equals("user"))
                        body = profile(user);
                    else if (path[0].equals("cs"))
                        body = method.equals("POST") ? upload(base, user, ex.getRequestHeaders().getFirst("Content-Type"), in)
                                : mapper.createObjectNode().set("_embedded", traces.computeIfAbsent(user, u -> mapper.createArrayNode()));
                    else
                        body = backend(base, user, method, path, query, in);
            }
            if (body == null && status == 200)
                status = 404;
            else if (body == Boolean.TRUE)
                status = 204;
            else if (method.equals("POST") && path[0].equals("v1"))
                status = 201;
        } catch (Exception e) {
            status = 400;
            body = mapper.createObjectNode().put("error", String.valueOf(e));
        }
        if (status == 401 || status == 404)
            body = mapper.createObjectNode().put("error", status == 401 ? "unauthorized" : "not found");
        if (status == 204) {
            ex.sendResponseHeaders(204, -1);
        } else {
            byte[] out = mapper.writeValueAsBytes(body);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object signIn(Map<String, String> form) {
        for (JsonNode u : data.get("users"))
            if (u.get("username").asText().equals(form.get("username")) && u.get("password").asText().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, form.get("username"));
                // Tokens are kept until the server stops, so the 86400-second lifetime given here
                // is never enforced.
                return mapper.createObjectNode().put("access_token", token).put("token_type", "bearer").put("expires_in", 86400);
            }
        // This ends as a 400 whose error field holds the exception text, not the bare
        // invalid_grant code an OAuth 2.0 token endpoint returns.
        throw new IllegalArgumentException("invalid_grant: bad credentials");
    }

    private Object profile(String user) {
        for (JsonNode u : data.get("users"))
            if (u.get("username").asText().equals(user))
                return mapper.createObjectNode().set("principal", mapper.createObjectNode()
                        .put("username", user).put("email", u.get("email").asText()));
        return null;
    }

    private Object backend(String base, String user, String method, String[] path, Map<String, String> query, byte[] in) throws IOException {
        String collection = path.length > 1 ? path[1] : "";
        TreeMap<Long, ObjectNode> items = store.get(collection);
        if (items == null)
            return null;
        JsonNode sent = in.length == 0 ? null : mapper.readTree(in);
        if (sent instanceof ObjectNode)
            ((ObjectNode) sent).remove("_links");
        if (path.length == 2 && method.equals("POST")) {
            long id = items.isEmpty() ? 1 : items.lastKey() + 1;
            items.put(id, (ObjectNode) sent);
            return render(base, collection, id, (ObjectNode) sent);
        }
        if (path.length == 2)
            return list(base, collection, item -> true);
        if (path.length == 4 && path[3].equals("top10"))
            return ranking(user);
        if (path.length == 4 && path[3].equals("exploded"))
            return exploded(base, query.get("crewId"));
        if (path.length == 4 && path[3].startsWith("findBy")) {
            String field = Character.toLowerCase(path[3].charAt(6)) + path[3].substring(7);
            return list(base, collection, item -> key(item.path(field).asText()).equals(key(query.get(field))));
        }
        long id = Long.parseLong(path[2]);
        ObjectNode item = items.get(id);
        if (item == null)
            return null;
        switch (method) {
            case "DELETE":
                items.remove(id);
                return Boolean.TRUE;
            case "PUT":
                items.put(id, item = (ObjectNode) sent);
                break;
            case "PATCH":
                item.setAll((ObjectNode) sent);
                break;
        }
        return render(base, collection, id, item);
    }

    /** The item with its HAL links: self, and one for each field holding another item's href. */
    private ObjectNode render(String base, String collection, long id, ObjectNode item) {
        ObjectNode out = item.deepCopy();
        ObjectNode links = out.putObject("_links");
        links.putObject("self").put("href", base + "v1/" + collection + "/" + id);
        item.fields().forEachRemaining(e -> {
            Matcher m = HREF.matcher(e.getValue().asText());
            if (e.getValue().isTextual() && m.matches())
                links.putObject(e.getKey()).put("href", base + m.group(1));
        });
        return out;
    }

    private ObjectNode list(String base, String collection, Predicate<ObjectNode> filter) {
        ArrayNode found = mapper.createArrayNode();
        store.get(collection).forEach((id, item) -> {
            if (filter.test(item))
                found.add(render(base, collection, id, item));
        });
        ObjectNode out = mapper.createObjectNode();
        out.putObject("_embedded").set(collection, found);
        return out;
    }

    /** An href reduced to its "v1/collection/id" part, so hosts spelled differently still match. */
    private static String key(String value) {
        Matcher m = HREF.matcher(String.valueOf(value));
        return m.matches() ? m.group(1) : String.valueOf(value);
    }

    private ObjectNode ranking(String user) {
        List<ObjectNode> drivers = new ArrayList<>(store.get("drivers").values());
        drivers.sort(Comparator.comparingLong((ObjectNode d) -> d.path("lp").asLong()).reversed());
        ObjectNode out = mapper.createObjectNode();
        ArrayNode top = out.putArray("rankings");
        for (int i = 0; i < drivers.size(); i++) {
            ObjectNode row = mapper.createObjectNode();
            for (String field : RANKING_FIELDS)
                if (drivers.get(i).has(field))
                    row.set(field, drivers.get(i).get(field));
            if (i < 10)
                top.add(row);
            if (user.equals(drivers.get(i).path("userId").asText()))
                out.put("userPosition", i + 1).set("currentUser", row);
        }
        return out;
    }

    private ObjectNode exploded(String base, String crewId) {
        ObjectNode out = mapper.createObjectNode();
        ArrayNode memberships = out.putArray("memberships");
        store.get("crewMemberships").forEach((id, m) -> {
            if (!key(m.path("crew").asText()).equals("v1/crews/" + crewId))
                return;
            ObjectNode row = memberships.addObject().put("id", id);
            row.set("status", m.get("status"));
            Matcher driver = HREF.matcher(m.path("driver").asText());
            if (driver.matches() && store.get("drivers").containsKey(Long.parseLong(driver.group(2))))
                row.set("driver", render(base, "drivers", Long.parseLong(driver.group(2)), store.get("drivers").get(Long.parseLong(driver.group(2)))));
        });
        return out;
    }

    /** Multipart upload: a "data" part (the trace's JSON description) and a "file" part. */
    private ObjectNode upload(String base, String user, String contentType, byte[] in) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        JsonNode description = mapper.createObjectNode();
        int fileSize = 0;
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String content = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("name=\"data\""))
                description = mapper.readTree(content.getBytes(StandardCharsets.ISO_8859_1));
            else
                fileSize = content.length();
        }
        ArrayNode mine = traces.computeIfAbsent(user, u -> mapper.createArrayNode());
        String id = String.valueOf(traces.values().stream().mapToInt(ArrayNode::size).sum() + 1);
        ObjectNode trace = mine.addObject().put("crUID", id).put("crURI", base + "cs/traces/" + id);
        trace.set("timestamp", description.get("traceTimestamp"));
        ((ObjectNode) trace.putObject("attributes").setAll((ObjectNode) description)).put("fileSize", fileSize);
        return mapper.createObjectNode().put("traceId", id).put("traceUri", trace.get("crURI").asText());
    }

    private ObjectNode traffic(String point) {
        ObjectNode segment = data.get("tomtom").deepCopy();
        String[] latLon = point.split(",");
        // The segment's shape is only the requested point, whereas TomTom lists the points of the
        // road segment nearest to it.
        segment.putObject("coordinates").putArray("coordinate").addObject()
                .put("latitude", Double.parseDouble(latLon[0])).put("longitude", Double.parseDouble(latLon[1]));
        return (ObjectNode) mapper.createObjectNode().set("flowSegmentData", segment);
    }

    /** Spire "br" events every intervalSeconds through the requested day (yyyyMMdd), cycling the values. */
    private ArrayNode spire(String date) throws Exception {
        JsonNode values = data.get("spire").get("values");
        int step = data.get("spire").get("intervalSeconds").asInt();
        long day = new SimpleDateFormat("yyyyMMdd").parse(date).getTime() / 1000;
        ArrayNode out = mapper.createArrayNode();
        for (int i = 0; i * step < 86400; i++)
            out.addObject().put("timestamp", day + (long) i * step).put("type", "br").set("value", values.get(i % values.size()));
        return out;
    }

    private ObjectNode weather(String lat, String lon) {
        ObjectNode forecast = data.get("weather").deepCopy();
        forecast.putObject("coord").put("lat", Double.parseDouble(lat)).put("lon", Double.parseDouble(lon));
        return forecast.put("dt", System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
