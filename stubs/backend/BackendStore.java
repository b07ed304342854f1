// Stand-in for the app's back end: the in-memory store of BackendServer, seeded from seed.json
// (beside this file; found on the class path, in stubs/backend/ under the project root, or where the
// system property backend.seed points). Tables are copy-on-write lists of Gson JsonObjects: a reader
// outside the store's lock (a test looking at what a job changed) iterates a snapshot while a request
// adds or removes rows (a live list threw ConcurrentModificationException there). A key that starts
// with "_" is the store's own (passwords, links between rows) and never leaves the server. A
// string value "@<days>d<HH:MM>" in the seed is a time relative to today (UTC), in epoch seconds.
// Tokens: the server issues opaque ones, and reads the Firebase Auth stand-in's id tokens (unsigned
// JWTs) for users it has given a Firebase uid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class BackendStore {

    private static final Pattern RELATIVE_TIME = Pattern.compile("@([+-]?\\d+)d(?:(\\d\\d):(\\d\\d))?");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private JsonObject settings = new JsonObject();
    private long nextId;

    BackendStore(JsonObject seed) {
        reset(seed);
    }

    /** Reads seed.json: the system property backend.seed, the class path, then stubs/backend/ of the project. */
    static JsonObject loadSeed() {
        try {
            String property = System.getProperty("backend.seed");
            if (property != null) return parse(Files.readString(Paths.get(property)));
            try (InputStream in = BackendStore.class.getResourceAsStream("seed.json")) {
                if (in != null) return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            Path path = projectFile("stubs/backend/seed.json");
            if (path == null) throw new IllegalStateException("stubs/backend/seed.json not found");
            return parse(Files.readString(path));
        } catch (IOException e) {
            throw new IllegalStateException("can't read the back end's seed", e);
        }
    }

    /** A file of the project: from the working directory, or up from where these classes were loaded. */
    static Path projectFile(String relative) {
        Path cwd = Paths.get(relative);
        if (Files.exists(cwd)) return cwd;
        try {
            Path dir = Paths.get(BackendStore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                Path candidate = dir.resolve(relative);
                if (Files.exists(candidate)) return candidate;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        return null;
    }

    private static JsonObject parse(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    synchronized void reset(JsonObject seed) {
        tables.clear();
        tokens.clear();
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        resolveTimes(seed, today);
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        nextId = 0;
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new CopyOnWriteArrayList<>();
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
                if (row.getAsJsonObject().has("id")) nextId = Math.max(nextId, row.getAsJsonObject().get("id").getAsLong());
            }
            tables.put(entry.getKey(), rows);
        }
        nextId = Math.max(nextId, 1000);
    }

    private static void resolveTimes(JsonElement element, long today) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_TIME.matcher(value.getAsString());
                    if (m.matches()) {
                        long seconds = today + Long.parseLong(m.group(1)) * 86400L;
                        if (m.group(2) != null) seconds += Long.parseLong(m.group(2)) * 3600L + Long.parseLong(m.group(3)) * 60L;
                        entry.setValue(new JsonPrimitive(seconds));
                    }
                } else {
                    resolveTimes(value, today);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) resolveTimes(child, today);
        }
    }

    // ----- tables -----

    public JsonObject settings() {
        return settings;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    synchronized long newId() {
        return ++nextId;
    }

    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    JsonObject first(String table, Predicate<JsonObject> filter) {
        for (JsonObject row : table(table)) if (filter.test(row)) return row;
        return null;
    }

    JsonObject find(String table, long id) {
        return first(table, row -> num(row, "id") == id);
    }

    /** The row, or a 404 naming what is missing. */
    JsonObject get(String table, long id) {
        JsonObject row = find(table, id);
        if (row == null) throw new BackendServer.ApiError(404, 404, "No " + table + " with id " + id);
        return row;
    }

    void remove(String table, Predicate<JsonObject> filter) {
        table(table).removeIf(filter);
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String key, boolean descending) {
        Comparator<JsonObject> comparator = Comparator.comparingLong(row -> num(row, key));
        rows.sort(descending ? comparator.reversed() : comparator);
        return rows;
    }

    // ----- values -----

    static long num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static JsonArray ids(JsonObject row, String key) {
        if (!row.has(key) || !row.get(key).isJsonArray()) row.add(key, new JsonArray());
        return row.getAsJsonArray(key);
    }

    static boolean containsId(JsonArray array, long id) {
        for (JsonElement e : array) if (e.getAsLong() == id) return true;
        return false;
    }

    static void removeId(JsonArray array, long id) {
        for (int i = array.size() - 1; i >= 0; i--) if (array.get(i).getAsLong() == id) array.remove(i);
    }

    /** A copy for the wire: the store's own keys ("_...") left out, at every depth. */
    static JsonObject out(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (entry.getKey().startsWith("_")) continue;
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) value = out(value.getAsJsonObject());
            else if (value.isJsonArray()) value = outArray(value.getAsJsonArray());
            copy.add(entry.getKey(), value.deepCopy());
        }
        return copy;
    }

    static JsonArray outArray(JsonArray array) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : array) copy.add(e.isJsonObject() ? out(e.getAsJsonObject()) : e.deepCopy());
        return copy;
    }

    // ----- tokens -----

    /** A new opaque token for the user, accepted as Authorization from now on. */
    synchronized String issueToken(JsonObject user) {
        String token = "carbon-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, num(user, "id"));
        return token;
    }

    synchronized void revoke(String token) {
        tokens.remove(token);
    }

    synchronized void revokeAll(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    /**
     * The user the header names: a token this server issued, or the Firebase Auth stand-in's id
     * token of a user whose Firebase uid this server knows (then a token of its own is handed out
     * in issued[0]). Null for no header and for a token it did not issue.
     */
    synchronized JsonObject authenticate(String header, String[] issued) {
        if (isEmpty(header)) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7) : header;
        Long userId = tokens.get(token);
        if (userId != null) return find("users", userId);
        JsonObject user = userOfIdToken(token);
        if (user != null) issued[0] = issueToken(user);
        return user;
    }

    /** The known user that a Firebase id token names (its "user_id" or "sub" is the user's firebase_id). */
    JsonObject userOfIdToken(String token) {
        JsonObject claims = claims(token);
        if (claims == null) return null;
        String uid = str(claims, claims.has("user_id") ? "user_id" : "sub");
        if (isEmpty(uid)) return null;
        return first("users", u -> uid.equals(str(u, "firebase_id")));
    }

    /** The payload of a JWT, or null when the text is not one. */
    static JsonObject claims(String jwt) {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            JsonElement payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return payload.isJsonObject() ? payload.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A custom token that the Firebase Auth stand-in signs in with: an unsigned JWT of "uid" and claims.email. */
    static String customToken(String uid, String email) {
        JsonObject payload = new JsonObject();
        payload.addProperty("iss", "carbon-backend-stand-in");
        payload.addProperty("uid", uid);
        payload.addProperty("iat", now());
        if (email != null) {
            JsonObject claims = new JsonObject();
            claims.addProperty("email", email);
            payload.add("claims", claims);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
