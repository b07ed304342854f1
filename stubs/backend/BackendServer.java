// Stand-in for the app's back end, which can't be had here: a small HTTP server on this machine
// (JDK com.sun.net.httpserver) that serves the endpoints of the Retrofit services in
// com.zalviren.carbon.provider.network.service from an in-memory store seeded by seed.json
// (BackendStore) and computes every answer in BackendRoutes. Every body carries the BaseResponse
// fields (ret_code, ret_title, ret_message, error, token); the Authorization header must hold a
// token this server issued, or the id token of the Firebase Auth stand-in for a user it knows,
// else the answer is 401.
//
// Alone: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer   (port from
// src/main/assets/url.properties, key base_url, or the first argument). In tests:
// BackendServer.start() / reset() / stop().
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** What a handler answers with: the body's own fields; the BaseResponse fields are added. */
    interface Handler {
        JsonObject handle(Call call);
    }

    /** A failed request: HTTP status, ret_code and message (an error of type 1 unless plain). */
    static final class ApiError extends RuntimeException {
        final int status;
        final int retCode;
        final boolean plain;
        final JsonObject body;

        ApiError(int status, int retCode, String message) {
            this(status, retCode, message, false, null);
        }

        ApiError(int status, int retCode, String message, boolean plain, JsonObject body) {
            super(message);
            this.status = status;
            this.retCode = retCode;
            this.plain = plain;
            this.body = body;
        }
    }

    /** One request: its path ids, query, body and the signed-in user (null when anonymous). */
    static final class Call {
        final String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query;
        final JsonObject body;
        final JsonObject user;
        final String authorization;
        final String anonymousId;
        /** A token to hand out in this answer's body. */
        String token;

        Call(String method, Map<String, String> query, JsonObject body, JsonObject user, String authorization,
             String anonymousId) {
            this.method = method;
            this.query = query;
            this.body = body;
            this.user = user;
            this.authorization = authorization;
            this.anonymousId = anonymousId;
        }

        long id(String name) {
            return Long.parseLong(params.get(name));
        }

        /** The signed-in user; an anonymous call gets 401. */
        JsonObject me() {
            if (user == null) throw new ApiError(401, 401, "Sign in first");
            return user;
        }

        Long queryLong(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "(\\\\d+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    static final int OK = 200;

    private static HttpServer server;
    private static BackendStore store;
    private static final List<Route> ROUTES = new ArrayList<>();

    private BackendServer() {
    }

    /** A route that needs a signed-in user (a valid Authorization header). */
    static void on(String method, String template, Handler handler) {
        ROUTES.add(new Route(method, template, false, handler));
    }

    /** A route open to anonymous calls too (a header, when sent, must still be valid). */
    static void open(String method, String template, Handler handler) {
        ROUTES.add(new Route(method, template, true, handler));
    }

    /** Starts the server at the host and port that url.properties (key base_url) names. */
    public static synchronized int start() {
        return start(setting().getPort() > 0 ? setting().getPort() : 80);
    }

    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        if (store == null) {
            store = new BackendStore(BackendStore.loadSeed());
            BackendRoutes.register(store);
        }
        try {
            server = HttpServer.create(new InetSocketAddress(setting().getHost(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("back-end stand-in can't listen on port " + port, e);
        }
        server.createContext("/", BackendServer::serve);
        server.createContext("/sso", BackendServer::serveSsoPage);
        server.createContext("/oauth/v2/", LinkedInStandIn::serve);
        server.createContext("/v2/", LinkedInStandIn::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Puts the store back to the seed: users, events and everything else, and forgets issued tokens. */
    public static void reset() {
        BackendStore s;
        synchronized (BackendServer.class) {
            s = store;
        }
        if (s != null) {
            synchronized (s) {
                s.reset(BackendStore.loadSeed());
            }
        }
    }

    /** A token for a seeded or signed-up user, as sign-in would hand out (the password is checked). */
    public static String tokenFor(String email, String password) {
        BackendStore s = store();
        synchronized (s) {
            JsonObject user = s.first("users", u -> email.equalsIgnoreCase(BackendStore.str(u, "email")));
            if (user == null || !password.equals(BackendStore.str(user, "_password")))
                throw new IllegalArgumentException("wrong email or password");
            return s.issueToken(user);
        }
    }

    /**
     * The seed's users who signed up with email and password, as the Firebase Auth stand-in of the
     * same deployment knows them: Firebase uid, email and password of each.
     */
    public static List<String[]> passwordAccounts() {
        List<String[]> accounts = new ArrayList<>();
        for (JsonElement row : BackendStore.loadSeed().getAsJsonArray("users")) {
            JsonObject user = row.getAsJsonObject();
            if ("password".equals(BackendStore.str(user, "_provider")))
                accounts.add(new String[]{BackendStore.str(user, "firebase_id"), BackendStore.str(user, "email"),
                        BackendStore.str(user, "_password")});
        }
        return accounts;
    }

    /** The store, for tests that look at what a job changed. */
    public static synchronized BackendStore store() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("back-end stand-in listening on http://" + setting().getHost() + ":" + port
                + "/ (Ctrl-C stops it)");
    }

    /** base_url of src/main/assets/url.properties (from the project root or the class path): this machine. */
    static URI setting() {
        Properties properties = new Properties();
        try (Reader reader = openSetting()) {
            if (reader != null) properties.load(reader);
        } catch (IOException ignored) {
        }
        String baseUrl = properties.getProperty("base_url");
        if (baseUrl == null) throw new IllegalStateException("no base_url in src/main/assets/url.properties");
        return URI.create(baseUrl.trim());
    }

    private static Reader openSetting() throws IOException {
        Path path = BackendStore.projectFile("src/main/assets/url.properties");
        if (path != null) return Files.newBufferedReader(path, StandardCharsets.UTF_8);
        InputStream in = BackendServer.class.getResourceAsStream("/assets/url.properties");
        return in == null ? null : new java.io.InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /**
     * The sign-in page of the SSO provider (R.string.sso_redirect_url): a plain form whose script
     * hands the user to the app's JavaScript bridge "Android", as SingleSignOnWebViewFragment expects.
     */
    private static void serveSsoPage(HttpExchange exchange) throws IOException {
        send(exchange, OK, "text/html; charset=utf-8", "<html><body><form onsubmit=\"var e = this.email.value; Android.onTokenReceived(JSON.stringify("
                + "{uid: 'sso-' + e, name: this.name.value, email: e}); return false;\">"
                + "<input name=\"email\" type=\"email\" placeholder=\"Email\"><input name=\"name\" placeholder=\"Name\">"
                + "<button>Sign in</button></form></body></html>");
    }

    /** Answers the exchange with the status and the body, of the content type. */
    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            synchronized (store) {
                out = dispatch(exchange);
            }
        } catch (ApiError e) {
            status = e.status;
            out = e.body != null ? e.body : new JsonObject();
            out.addProperty("ret_code", e.retCode);
            out.addProperty("ret_title", e.status == 401 ? "Unauthorized" : "Error");
            out.addProperty("ret_message", e.getMessage());
            if (!e.plain) {
                JsonObject error = new JsonObject();
                error.addProperty("error_type", e.status == 401 ? 2 : 1);
                error.addProperty("error_message", e.getMessage());
                out.add("error", error);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = new JsonObject();
            out.addProperty("ret_code", 500);
            out.addProperty("ret_title", "Server error");
            out.addProperty("ret_message", String.valueOf(e));
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        send(exchange, status, "application/json; charset=utf-8", out.toString());
    }

    private static JsonObject dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        Route route = null;
        Matcher matcher = null;
        boolean pathKnown = false;
        for (Route r : ROUTES) {
            Matcher m = r.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (r.method.equals(method)) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
        }
        if (route == null)
            throw new ApiError(pathKnown ? 405 : 404, pathKnown ? 405 : 404, "No endpoint " + method + " /" + path);

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String[] issued = new String[1];
        JsonObject user = store.authenticate(authorization, issued);
        boolean sent = authorization != null && !authorization.isEmpty();
        if (user == null && (sent || !route.open))
            throw new ApiError(401, 401, sent ? "The token was not issued by this server" : "Sign in first");

        JsonObject body = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, 400, "The body is not JSON");
        }
        Call call = new Call(method, query(exchange.getRequestURI().getRawQuery()), body, user, authorization,
                exchange.getRequestHeaders().getFirst("X-Client-Anonymous-Id"));
        for (int i = 0; i < route.names.size(); i++) call.params.put(route.names.get(i), matcher.group(i + 1));
        call.token = issued[0];

        JsonObject out = route.handler.handle(call);
        if (out == null) out = new JsonObject();
        if (!out.has("ret_code")) out.addProperty("ret_code", OK);
        if (!out.has("ret_title")) out.addProperty("ret_title", "OK");
        if (!out.has("ret_message")) out.addProperty("ret_message", "");
        if (call.token != null) out.addProperty("token", call.token);
        return out;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
