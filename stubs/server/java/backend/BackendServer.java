// Backend replacement used by the tests and the start: one in-process HTTP server on 127.0.0.1
// standing in for the RoadSmart backend, the travel-time service and the Google-style geocoding
// and directions services that the app's endpoint settings point at.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int PORT = 18089;

    /** Header that carries the app-level error text on a 2xx answer (read by the app's ErrorHandler). */
    static final String ERROR_HEADER = "X-RoadSmart-Error";

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new Gson();

    /** Store receipts a test declares paid; the server never adds to this set. */
    public final Set<String> paidReceipts = ConcurrentHashMap.newKeySet();
    /** App versionCodes below this get "update required" from the system info. */
    public volatile int minimumVersion = 1;
    /** Time caps in seconds handed out by the system info ("sure", "maybe"); a new check lasts both. */
    public volatile int sureTimeCap = 3600;
    public volatile int maybeTimeCap = 1200;

    final Geo geo;
    final Accounts accounts;
    final Checks checks;
    final Traffic traffic;

    private final Object lock = new Object();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    /** Thrown to answer with a bare HTTP status (403, 404, ...). */
    static final class HttpFailure extends RuntimeException {
        final int status;

        HttpFailure(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** Thrown to answer 200 with the message in the error header. */
    static final class AppError extends RuntimeException {
        AppError(String message) {
            super(message, null, false, false);
        }
    }

    private static final class Call {
        final Map<String, String> path;
        final Map<String, String> query;
        final JsonObject body;
        String user;

        Call(Map<String, String> path, Map<String, String> query, JsonObject body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private interface Handler {
        JsonElement handle(Call call);
    }

    /**
     * One endpoint. auth: needs a valid access token. text: the app reads a JSON string, so an
     * error answer carries the message as a string rather than {}.
     */
    private record Route(String method, String[] pattern, boolean auth, boolean text, Handler handler) {
        Map<String, String> match(String method, String[] segments) {
            if (!this.method.equals(method) || pattern.length != segments.length) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    values.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    private BackendServer() {
        geo = new Geo(seed("places.json"));
        accounts = new Accounts(this);
        checks = new Checks(this);
        traffic = new Traffic(this, seed("traffic.json"));

        // users
        route("POST", "/users/authorize/user", false, false, c -> accounts.loginWithEmail(c.body));
        route("POST", "/users/authorize/facebook", false, false, c -> accounts.loginWithFacebook(c.body));
        route("POST", "/users/authorize/newuser", false, false, c -> accounts.register(c.body));
        route("POST", "/users/refresh/token", false, false, c -> accounts.refresh(c.body));
        route("POST", "/users/data", true, false, c -> accounts.userData(c.user));
        route("GET", "/users/config/{userguid}/push", true, false, c -> accounts.pushConfig(c.user));
        route("POST", "/users/config/push", true, true, c -> {
            accounts.setPushConfig(c.user, c.body);
            return ok();
        });
        route("GET", "/users/{userguid}/gifts", true, false, c -> accounts.gifts(c.user));
        route("POST", "/users/verify/subscription", true, false, c -> accounts.verifySubscription(c.user, c.body));
        // checks
        route("POST", "/checks/fetch", true, false, c -> checks.fetch(c.body));
        route("POST", "/checks/add", true, false, c -> checks.add(c.user, c.body));
        route("GET", "/checks/{checkid}/status", true, false, c -> checks.status(c.path.get("checkid")));
        route("POST", "/checks/approve", true, false, c -> checks.vote(c.user, c.body, true));
        route("POST", "/checks/deny", true, false, c -> checks.vote(c.user, c.body, false));
        route("GET", "/checks/{checkid}/comments", true, false, c -> checks.comments(c.path.get("checkid")));
        route("POST", "/checks/{checkid}/comment", true, true, c -> {
            checks.postComment(c.user, c.path.get("checkid"), c.body);
            return ok();
        });
        // traffic
        route("GET", "/traffic/jams/{country}", true, false, c -> traffic.jams(c.path.get("country")));
        route("GET", "/traffic/summary/{country}", true, false, c -> traffic.summary(c.path.get("country")));
        route("GET", "/traffic/times/standard/{country}", true, false,
                c -> traffic.standardTravelTimes(c.path.get("country")));
        route("POST", "/traffic/probe", true, true, c -> {
            traffic.addProbeSamples(c.user, c.body);
            return ok();
        });
        route("POST", "/service/TravelTimes/Personal3", false, false, c -> traffic.personalTravelTime(c.body));
        // tools
        route("GET", "/tools/systeminfo/{version}", false, false, c -> systemInfo(c.path.get("version")));
        route("POST", "/tools/change/data", true, false, c -> accounts.changeData(c.user, c.body));
        route("POST", "/tools/forgot/password", false, true, c -> new JsonPrimitive(accounts.forgotPassword(c.body)));
        route("POST", "/tools/change/password", true, true, c -> {
            accounts.changePassword(c.user, c.body);
            return ok();
        });
        route("POST", "/tools/link/device", true, true, c -> ok());
        route("POST", "/tools/link/facebook", true, true, c -> {
            accounts.linkFacebook(c.user, c.body);
            return ok();
        });
        route("POST", "/tools/link/password", true, true, c -> {
            accounts.linkPassword(c.user, c.body);
            return ok();
        });
        route("POST", "/tools/link/avatar", true, false, c -> accounts.linkAvatar(c.user, c.body));
        route("POST", "/tools/feedback", true, true, c -> {
            accounts.addFeedback(c.user, c.body);
            return ok();
        });
        route("GET", "/tools/banner/menu/{userguid}/{lang}", true, false, c -> accounts.banner(c.path.get("lang")));
        // Google-style maps services
        route("GET", "/maps/api/geocode/json", false, false, c -> geo.geocode(c.query));
        route("GET", "/maps/api/directions/json", false, false, c -> geo.directions(c.query));
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    /** Makes the user's current access tokens expire, so the next call gets 403 and the app refreshes. */
    public void expireAccessTokens(String userguid) {
        synchronized (lock) {
            accounts.expireAccessTokens(userguid);
        }
    }

    /** Queues a gift for the user: the next gifts call shows the message and adds the days of premium. */
    public void addGift(String userguid, String message, int days) {
        synchronized (lock) {
            accounts.addGift(userguid, message, days);
        }
    }

    /** Puts up a menu banner (the image is served by this server) for a country code. */
    public void setBanner(String country, byte[] image, String link) {
        synchronized (lock) {
            accounts.setBanner(country, image, link);
        }
    }

    /** The feedback messages received, each as sent plus "userguid" and "received". */
    public List<JsonObject> receivedFeedback() {
        synchronized (lock) {
            return accounts.feedback();
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** GET /tools/systeminfo/{version} */
    private JsonObject systemInfo(String version) {
        int given = Integer.parseInt(version);
        int minimum = minimumVersion;
        JsonObject answer = new JsonObject();
        answer.addProperty("sure_time_cap", sureTimeCap);
        answer.addProperty("maybe_time_cap", maybeTimeCap);
        answer.addProperty("update_required", given < minimum);
        answer.addProperty("version", String.valueOf(Math.max(given, minimum)));
        return answer;
    }

    // ----- HTTP plumbing -----

    private void route(String method, String pattern, boolean auth, boolean text, Handler handler) {
        routes.add(new Route(method, segments(pattern), auth, text, handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String[] segments = segments(exchange.getRequestURI().getRawPath());
            if (segments.length == 3 && segments[0].equals("images")) {
                image(exchange, segments[1], segments[2]);
                return;
            }
            Route route = null;
            Map<String, String> path = null;
            for (Route candidate : routes) {
                path = candidate.match(exchange.getRequestMethod(), segments);
                if (path != null) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) {
                throw new HttpFailure(404);
            }
            Call call = new Call(path, query(exchange.getRequestURI().getRawQuery()), body(exchange));
            JsonElement answer;
            String error = null;
            synchronized (lock) {
                if (route.auth()) {
                    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                    if (authorization == null) {
                        throw new HttpFailure(403);
                    }
                    call.user = accounts.authenticate(authorization);
                }
                try {
                    answer = route.handler().handle(call);
                } catch (AppError e) {
                    error = e.getMessage();
                    answer = route.text() ? new JsonPrimitive(error) : new JsonObject();
                }
            }
            if (error != null) {
                exchange.getResponseHeaders().set(ERROR_HEADER, error);
            }
            send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (HttpFailure failure) {
            send(exchange, failure.status, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** GET /images/avatar/{userguid}.jpg and /images/banner/{country}.png */
    private void image(HttpExchange exchange, String kind, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? file : file.substring(0, dot);
        byte[] bytes;
        synchronized (lock) {
            bytes = switch (kind) {
                case "avatar" -> accounts.avatar(name);
                case "banner" -> accounts.bannerImage(name);
                default -> null;
            };
        }
        if (bytes == null) {
            throw new HttpFailure(404);
        }
        send(exchange, 200, kind.equals("avatar") ? "image/jpeg" : "image/png", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** Path segments, each URL-decoded; a trailing slash gives a last empty segment. */
    private static String[] segments(String rawPath) {
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return parts;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static JsonObject seed(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- JSON helpers shared by the services -----

    private static JsonPrimitive ok() {
        return new JsonPrimitive("ok");
    }

    static String date(Instant instant) {
        return DATE.format(instant);
    }

    /** A model.Coordinates or model.Coord (travel-time service): {"latitude", "longitude"}. */
    static JsonObject coordinates(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lng);
        return o;
    }

    /** The point of a model.Coordinates or model.Coord, or null when there is none. */
    static double[] readCoordinates(JsonObject o) {
        if (o == null || !o.has("latitude") || !o.has("longitude")) {
            return null;
        }
        return new double[]{o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()};
    }

    static JsonObject object(JsonObject parent, String name) {
        if (parent == null) {
            return null;
        }
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static String string(JsonObject parent, String name) {
        if (parent == null) {
            return null;
        }
        JsonElement element = parent.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
