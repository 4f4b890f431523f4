/*
 * Stand-in for the two WordPress REST servers the app talks to, which cannot be had here: the CMS
 * ("cms.example", /wp-json/app-api/v1/: events, event categories and locations, portfolios, login)
 * and the city guide ("cityguide.example", /wp-json/guide-api/v1/: collections, single events,
 * likes), plus the images both hand out (/images/<file>). Answers come from the JSON files of a
 * data folder, read again on every request so tests can edit them; likes are kept in memory.
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (the hosts file maps both names there).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request on both ports goes through handle. It asks route to pick the image folder, the CMS
 * switch or the guide switch by Host header (with any port stripped), path prefix and method. It
 * then turns the returned Reply, a thrown ApiError, or any other exception (as a 500) into the
 * status, headers and JSON or image/png body sent back. The likes list is the only state that
 * requests change. It is touched only while synchronized on itself, and setDataDir refills it from
 * the current folder's likes.json.
 */
public class StandInServer {

    private static final String CMS_HOST = "cms.example";
    private static final String CMS_PREFIX = "/wp-json/app-api/v1/";
    private static final String GUIDE_HOST = "cityguide.example";
    private static final String GUIDE_PREFIX = "/wp-json/guide-api/v1/";
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor;
    private final List<JsonObject> likes = new ArrayList<>();
    private volatile File dataDir;

    /** A WordPress style error answer: {"code", "message", "data": {"status"}}. */
    private static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private record Reply(int status, String contentType, byte[] body) {
    }

    private StandInServer(File dataDir) throws Exception {
        setDataDir(dataDir);
        SSLContext sslContext = sslContext();
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    /** Binds both ports on the first call; later calls switch the data folder of the running server. */
    public static synchronized StandInServer start(File dataDir) {
        if (instance == null) {
            try {
                instance = new StandInServer(dataDir);
            } catch (Exception e) {
                throw new IllegalStateException("Could not start the stand-in server", e);
            }
        } else {
            instance.setDataDir(dataDir);
        }
        return instance;
    }

    /** Switches the data folder and reloads the likes from its likes.json (no likes if it has none). */
    public void setDataDir(File dataDir) {
        this.dataDir = dataDir;
        synchronized (likes) {
            likes.clear();
            if (new File(dataDir, "likes.json").exists()) {
                for (JsonElement element : read("likes.json")) {
                    JsonObject like = element.getAsJsonObject();
                    likes.add(like(like.get("userId").getAsInt(), like.get("postId").getAsString(), like.get("postType").getAsString()));
                }
            }
        }
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static void main(String[] args) {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
        start(dataDir);
        System.out.println("Stand-in server: data " + dataDir.getAbsolutePath() + ", http://127.0.0.1:80, https://127.0.0.1:443");
        System.out.println("  " + CMS_HOST + CMS_PREFIX + ": whats_on[/] (?start_date&end_date&category), whats_on/categories,"
                + " whats_on/locations, portfolio?id, portfolio/all, portfolio/categories, portfolio/list?category,"
                + " portfolio/terms?category, POST user/fb_token");
        System.out.println("  " + GUIDE_HOST + GUIDE_PREFIX + ": collection/event/all?attach_events, collection/event?id,"
                + " collection/event/events?id, collection/portfolio/all?attach_portfolios, collection/portfolio?id,"
                + " collection/portfolio/portfolios?id, event?id, likes (GET ?user_id, POST, DELETE ?user_id&post_id)");
        System.out.println("  both hosts: /images/<file>");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin-tls.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    // ---- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (ApiError e) {
            reply = error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            reply = error(500, "internal_server_error", "The data could not be read: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        if (reply.contentType().startsWith("image/")) {
            exchange.getResponseHeaders().set("Cache-Control", "max-age=86400");
        }
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());

        if ((host.equals(CMS_HOST) || host.equals(GUIDE_HOST)) && method.equals("GET") && path.matches("/images/[^/]+")) {
            return image(path.substring("/images/".length()));
        }
        if (host.equals(CMS_HOST) && path.startsWith(CMS_PREFIX)) {
            return cms(method + " " + path.substring(CMS_PREFIX.length()), query, exchange);
        }
        if (host.equals(GUIDE_HOST) && path.startsWith(GUIDE_PREFIX)) {
            return guide(method + " " + path.substring(GUIDE_PREFIX.length()), query, exchange);
        }
        throw noRoute();
    }

    private Reply cms(String route, Map<String, String> query, HttpExchange exchange) throws IOException {
        return switch (route) {
            case "GET whats_on", "GET whats_on/" -> json(200, events(query));
            case "GET whats_on/categories" -> json(200, read("event_categories.json"));
            case "GET whats_on/locations" -> json(200, locations());
            case "GET portfolio" -> json(200, byId(read("portfolios.json"), intParam(query, "id")));
            case "GET portfolio/all" -> json(200, read("portfolios.json"));
            case "GET portfolio/categories" -> json(200, read("portfolio_categories.json"));
            case "GET portfolio/list" -> {
                String category = param(query, "category");
                yield json(200, filter(read("portfolios.json"), portfolio -> isCategory(portfolio.get("category"), category)));
            }
            case "GET portfolio/terms" -> json(200, terms(param(query, "category")));
            case "POST user/fb_token" -> json(200, login(parseBody(exchange).get("token")));
            default -> throw noRoute();
        };
    }

    private Reply guide(String route, Map<String, String> query, HttpExchange exchange) throws IOException {
        return switch (route) {
            case "GET collection/event/all" ->
                    json(200, collections("event_collections.json", "events", "events.json", "true".equals(query.get("attach_events"))));
            case "GET collection/event" ->
                    json(200, attach(byId(read("event_collections.json"), intParam(query, "id")), "events", read("events.json")));
            case "GET collection/event/events" ->
                    json(200, elements(byId(read("event_collections.json"), intParam(query, "id")), "events", read("events.json")));
            case "GET collection/portfolio/all" ->
                    json(200, collections("portfolio_collections.json", "portfolios", "portfolios.json", "true".equals(query.get("attach_portfolios"))));
            case "GET collection/portfolio" ->
                    json(200, attach(byId(read("portfolio_collections.json"), intParam(query, "id")), "portfolios", read("portfolios.json")));
            case "GET collection/portfolio/portfolios" ->
                    json(200, elements(byId(read("portfolio_collections.json"), intParam(query, "id")), "portfolios", read("portfolios.json")));
            case "GET event" -> json(200, byId(read("events.json"), intParam(query, "id")));
            case "GET likes" -> json(200, userLikes(intParam(query, "user_id")));
            case "POST likes" -> json(201, addLike(parseBody(exchange)));
            case "DELETE likes" -> json(200, removeLike(intParam(query, "user_id"), String.valueOf(intParam(query, "post_id"))));
            default -> throw noRoute();
        };
    }

    // ---- whats_on, portfolio, user

    /** Events overlapping [start_date, end_date] (milliseconds; events hold seconds), of the category named. */
    private JsonArray events(Map<String, String> query) {
        long start = query.containsKey("start_date") ? Long.parseLong(query.get("start_date")) : Long.MIN_VALUE;
        long end = query.containsKey("end_date") ? Long.parseLong(query.get("end_date")) : Long.MAX_VALUE;
        String category = query.get("category");
        return filter(read("events.json"), event -> event.get("startTimestamp").getAsLong() * 1000 <= end
                && event.get("endTimestamp").getAsLong() * 1000 >= start
                && (category == null || event.has("category") && event.get("category").isJsonObject()
                && category.equals(event.getAsJsonObject("category").get("name").getAsString())));
    }

    private JsonArray locations() {
        TreeSet<String> areas = new TreeSet<>();
        for (JsonElement event : read("events.json")) {
            JsonElement location = event.getAsJsonObject().get("location");
            JsonElement area = location != null && location.isJsonObject() ? location.getAsJsonObject().get("area") : null;
            if (area != null && !area.isJsonNull()) {
                areas.add(area.getAsString());
            }
        }
        return GSON.toJsonTree(areas).getAsJsonArray();
    }

    /** Whether a category object has the given name or id. */
    private static boolean isCategory(JsonElement category, String nameOrId) {
        return category != null && category.isJsonObject()
                && (nameOrId.equals(category.getAsJsonObject().get("name").getAsString())
                || nameOrId.equals(category.getAsJsonObject().get("id").getAsString()));
    }

    private JsonArray terms(String category) {
        JsonArray terms = new JsonArray();
        for (JsonElement candidate : read("portfolio_categories.json")) {
            if (isCategory(candidate, category) && candidate.getAsJsonObject().has("terms")) {
                for (JsonElement term : candidate.getAsJsonObject().getAsJsonArray("terms")) {
                    terms.add(pick(term.getAsJsonObject(), "id", "name", "colour"));
                }
            }
        }
        return terms;
    }

    private JsonObject login(String token) {
        for (JsonElement user : read("users.json")) {
            if (token != null && token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return pick(user.getAsJsonObject(), "id", "email", "username");
            }
        }
        throw new ApiError(403, "rest_forbidden", "Invalid Facebook token.");
    }

    // ---- collections

    private JsonArray collections(String file, String key, String elementsFile, boolean attachElements) {
        JsonArray collections = read(file);
        JsonArray all = attachElements ? read(elementsFile) : null;
        for (JsonElement collection : collections) {
            if (attachElements) {
                attach(collection.getAsJsonObject(), key, all);
            } else {
                collection.getAsJsonObject().remove(key);
            }
        }
        return collections;
    }

    /** Replaces the id list under key by the full objects (ids that have none are left out). */
    private static JsonObject attach(JsonObject collection, String key, JsonArray all) {
        collection.add(key, elements(collection, key, all));
        return collection;
    }

    private static JsonArray elements(JsonObject collection, String key, JsonArray all) {
        JsonArray elements = new JsonArray();
        if (collection.has(key)) {
            for (JsonElement id : collection.getAsJsonArray(key)) {
                elements.addAll(filter(all, element -> element.get("id").getAsInt() == id.getAsInt()));
            }
        }
        return elements;
    }

    // ---- likes

    private JsonArray userLikes(int userId) {
        synchronized (likes) {
            JsonArray answer = new JsonArray();
            for (JsonObject like : likes) {
                if (like.get("userId").getAsInt() == userId) {
                    answer.add(pick(like, "postId", "postType"));
                }
            }
            return answer;
        }
    }

    private JsonObject addLike(Map<String, String> form) {
        JsonObject like = like(intParam(form, "user_id"), String.valueOf(intParam(form, "post_id")), param(form, "post_type"));
        synchronized (likes) {
            likes.removeIf(old -> old.get("userId").equals(like.get("userId")) && old.get("postId").equals(like.get("postId")));
            likes.add(like);
        }
        return like;
    }

    private JsonObject removeLike(int userId, String postId) {
        synchronized (likes) {
            likes.removeIf(old -> old.get("userId").getAsInt() == userId && old.get("postId").getAsString().equals(postId));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deleted", true);
        return answer;
    }

    private static JsonObject like(int userId, String postId, String postType) {
        JsonObject like = new JsonObject();
        like.addProperty("userId", userId);
        like.addProperty("postId", postId);
        like.addProperty("postType", postType);
        return like;
    }

    // ---- data, requests and replies

    private JsonArray read(String name) {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply image(String name) throws IOException {
        File file = new File(new File(dataDir, "images"), name);
        if (!file.isFile()) {
            throw noRoute();
        }
        return new Reply(200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static JsonObject byId(JsonArray all, int id) {
        JsonArray found = filter(all, element -> element.get("id").getAsInt() == id);
        if (found.size() == 0) {
            throw new ApiError(404, "rest_post_invalid_id", "Invalid post ID.");
        }
        return found.get(0).getAsJsonObject();
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : all) {
            if (keep.test(element.getAsJsonObject())) {
                kept.add(element);
            }
        }
        return kept;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new ApiError(400, "rest_missing_callback_param", "Missing parameter(s): " + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(param(params, name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "rest_invalid_param", "Invalid parameter(s): " + name);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /**
     * Fields of a POST body: a form body, or a JSON object whose values may be one-element lists. The
     * app sends the latter: its RestTemplate lists the Gson converter before the form converter, so
     * Gson writes the MultiValueMap of fields, e.g. {"token":["demo-token"]}.
     */
    private static Map<String, String> parseBody(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
            return parseForm(body);
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonArray() && value.getAsJsonArray().size() > 0) {
                value = value.getAsJsonArray().get(0);
            }
            if (value.isJsonPrimitive()) {
                fields.put(field.getKey(), value.getAsString());
            }
        }
        return fields;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, JSON_TYPE, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        error.add("data", data);
        return json(status, error);
    }

    private static ApiError noRoute() {
        return new ApiError(404, "rest_no_route", "No route was found matching the URL and request method");
    }
}
