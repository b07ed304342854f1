// Stand-in for the app's back end: the endpoints of the Retrofit services (UserService,
// EventService, SessionService, ItemService, WallService, ConnectionService, MeetingService,
// AccountService, AttendeeService), each computed from BackendStore and the request. Lists that
// page answer page_data.next_url = "?last_id=<id>" (or "" on the last page), which the app appends
// to the same path.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.BackendServer.on;
import static backend.BackendServer.open;
import static backend.BackendStore.bool;
import static backend.BackendStore.containsId;
import static backend.BackendStore.ids;
import static backend.BackendStore.isEmpty;
import static backend.BackendStore.now;
import static backend.BackendStore.num;
import static backend.BackendStore.out;
import static backend.BackendStore.removeId;
import static backend.BackendStore.sorted;
import static backend.BackendStore.str;

final class BackendRoutes {

    private static final int PAGE_SIZE = 20;
    private static final String EVENT = "v3/events/{eventId}";
    private static final String COMPONENT = EVENT + "/components/{componentId}";

    private final BackendStore db;

    private BackendRoutes(BackendStore db) {
        this.db = db;
    }

    static void register(BackendStore db) {
        BackendRoutes r = new BackendRoutes(db);
        r.users();
        r.events();
        r.components();
        r.scope(COMPONENT, "component");
        r.scope(COMPONENT + "/sessions/{sessionId}", "session");
        r.scope(COMPONENT + "/live_streams/{liveStreamId}", "live_stream");
        r.actions();
        r.connections();
        r.accounts();
        r.app();
    }

    // ----- users and sign-in -----

    private void users() {
        // The password check: the app sends the password in the token field, and gets a custom
        // token that the Firebase Auth stand-in signs in with. The password is that of the user's
        // account in Firebase Auth, where sign-up puts it (and where the seed's users have theirs).
        open("POST", "v3/users/sso_token", c -> {
            JsonObject user = userByEmail(str(c.body, "email"));
            String password = str(c.body, "token");
            if (user == null || password == null || !FirebaseAuth.getInstance().isPasswordOf(str(user, "email"), password))
                throw new ApiError(403, 4011, "Wrong email or password");
            return obj("custom_token", BackendStore.customToken(firebaseId(user), str(user, "email")));
        });
        // A provider's sign-in (e.g. LinkedIn): the provider's uid names the Firebase account.
        open("POST", "v3/users/custom_token", c -> {
            String uid = str(c.body, "uid"), type = str(c.body, "type");
            if (isEmpty(uid) || isEmpty(c.body.has("token") ? str(c.body, "token") : null))
                throw new ApiError(400, 400, "uid and token are needed");
            String link = (isEmpty(type) ? "custom" : type) + ":" + uid;
            JsonObject user = db.first("users", u -> containsText(u.getAsJsonArray("_links"), link));
            if (user == null && !isEmpty(str(c.body, "email"))) {
                user = userByEmail(str(c.body, "email"));
                if (user != null) {
                    if (!user.has("_links")) user.add("_links", new JsonArray());
                    user.getAsJsonArray("_links").add(link);
                }
            }
            String firebaseUid = user != null ? firebaseId(user) : link;
            return obj("custom_token", BackendStore.customToken(firebaseUid, str(c.body, "email")));
        });
        open("POST", "v3/users/continue", c -> {
            JsonObject user = userByEmail(str(c.body, "email"));
            if (user == null)
                return obj("ret_code", 20101013, "ret_title", "Not found", "ret_message", "No user with this email", "step", "sign_up",
                        "provider", str(c.body, "provider"));
            return obj("step", "sign_in", "provider", str(user, "_provider"), "user", userOut(user));
        });
        // Sign-in: the token is the Firebase id token of a user this server knows, by Firebase uid
        // or, for an account that Firebase signed in with the user's email, by that email (the
        // user's Firebase uid then becomes the token's).
        open("POST", "v3/users/login", c -> {
            JsonObject claims = BackendStore.claims(str(c.body, "token"));
            String uid = claims == null ? null : str(claims, claims.has("user_id") ? "user_id" : "sub");
            if (isEmpty(uid)) throw new ApiError(400, 400, "The token is not a Firebase id token");
            JsonObject user = db.userOfIdToken(str(c.body, "token"));
            if (user == null) {
                user = userByEmail(str(claims, "email"));
                if (user != null) user.addProperty("firebase_id", uid);
            }
            if (user == null) throw new ApiError(404, 20101013, "No user for this sign-in; sign up first");
            if (c.body.has("notification_key")) user.add("_notification_key", c.body.get("notification_key"));
            c.token = db.issueToken(user);
            return obj("user", userOut(user));
        });
        // Sign-up: the token is the new Firebase account's id token; the profile comes in the body.
        open("POST", "v3/users", c -> {
            JsonObject claims = BackendStore.claims(str(c.body, "token"));
            String uid = claims == null ? null : str(claims, claims.has("user_id") ? "user_id" : "sub");
            if (isEmpty(uid)) throw new ApiError(400, 400, "The token is not a Firebase id token");
            if (db.first("users", u -> uid.equals(str(u, "firebase_id"))) != null)
                throw new ApiError(409, 409, "This account is signed up already");
            String email = str(claims, "email");
            if (!isEmpty(email) && userByEmail(email) != null)
                throw new ApiError(409, 409, "This email is in use");
            JsonObject user = obj("firebase_id", uid, "email", email, "is_ghost", false,
                    "_provider", str(c.body, "provider"));
            for (String key : new String[]{"first_name", "last_name", "title", "company", "picture_url", "bio",
                    "place_address", "place_id"})
                if (c.body.has(key)) user.add(key, c.body.get(key));
            if (!isEmpty(str(c.body, "provider_uid")))
                user.add("_links", arr(new JsonPrimitive(str(c.body, "provider") + ":" + str(c.body, "provider_uid"))));
            db.insert("users", user);
            c.token = db.issueToken(user);
            return obj("user", userOut(user));
        });
        on("GET", "v3/users/me", c -> obj("user", userOut(c.me())));
        on("GET", "v3/users/{userId}", c -> obj("user", userOut(db.get("users", c.id("userId")))));
        on("PUT", "v3/users/{userId}", c -> {
            JsonObject user = own(c, c.id("userId"));
            for (String key : new String[]{"first_name", "last_name", "title", "company", "picture_url", "bio",
                    "place_address", "place_id"})
                if (c.body.has(key)) user.add(key, c.body.get(key));
            if (c.body.has("notification_key")) user.add("_notification_key", c.body.get("notification_key"));
            return obj("user", userOut(user));
        });
        on("DELETE", "v3/users/{userId}", c -> {
            long id = num(own(c, c.id("userId")), "id");
            db.remove("users", u -> num(u, "id") == id);
            db.remove("accounts", a -> num(a, "user_id") == id);
            db.remove("attendees", a -> num(a, "_user_id") == id);
            db.remove("connections", k -> num(k, "source_id") == id || num(k, "target_id") == id);
            db.remove("meetings", m -> num(m, "source_id") == id || num(m, "target_id") == id);
            db.revokeAll(id);
            return null;
        });
        on("POST", "v3/users/logout", c -> {
            db.revoke(c.authorization);
            c.token = null;
            return null;
        });
        open("POST", "v3/users/forgot_password", c -> {
            JsonObject user = userByEmail(str(c.body, "email"));
            if (user == null) throw new ApiError(404, 404, "No user with this email");
            db.insert("messages", obj("_kind", "reset_password", "_to", str(user, "email"), "_at", now()));
            return null;
        });
        on("GET", "v3/users/terms_version", c -> {
            long current = num(db.settings(), "terms_version");
            return obj("current_version", current, "is_confirm_required", num(c.me(), "_terms_version") < current);
        });
        on("PUT", "v3/users/terms_version", c -> {
            c.me().addProperty("_terms_version", num(c.body, "version"));
            return null;
        });
    }

    // ----- events -----

    private void events() {
        on("GET", "v3/events", c -> {
            List<JsonObject> mine = myEvents(c.me());
            return obj("events", arr(mine.stream().filter(e -> !"community".equals(str(e, "gathering_type")))
                            .map(this::eventOut).collect(Collectors.toList())),
                    "communities", arr(mine.stream().filter(e -> "community".equals(str(e, "gathering_type")))
                            .map(this::eventOut).collect(Collectors.toList())));
        });
        on("GET", "v3/events/my", c -> eventPage(myEvents(c.me()), ""));
        open("GET", "v3/events/featured", c -> eventPage(db.where("events", e -> bool(e, "_featured")), ""));
        // query filters by name (and overview); order_by "past" keeps the ended events, newest
        // first, anything else the upcoming ones, soonest first; offset pages by 20.
        open("GET", "v3/events/search", c -> {
            String query = c.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
            boolean past = "past".equals(c.query.get("order_by"));
            long now = now();
            List<JsonObject> found = db.where("events", e -> (past ? end(e) < now : end(e) >= now)
                    && (query.isEmpty() || text(e).contains(query)));
            sorted(found, "id", false).sort(Comparator.comparingLong(e -> past ? -start(e) : start(e)));
            int offset = (int) Math.max(0, c.queryLong("offset") == null ? 0 : c.queryLong("offset"));
            List<JsonObject> page = found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE_SIZE, found.size()));
            String next = offset + PAGE_SIZE < found.size() ? "?offset=" + (offset + PAGE_SIZE) : "";
            return eventPage(page, next);
        });
        open("GET", "v3/events/access_code", c -> {
            String code = c.query.getOrDefault("access_code", "").trim();
            List<JsonObject> found = db.where("events", e -> !code.isEmpty() && code.equalsIgnoreCase(str(e, "_access_code")));
            if (found.isEmpty()) throw new ApiError(404, 404, "No event has this access code");
            return eventPage(found, "");
        });
        open("GET", EVENT, c -> obj("event", eventOut(db.get("events", c.id("eventId")))));
        open("GET", EVENT + "/overview", c -> {
            JsonObject description = db.first("descriptions", d -> num(d, "_event_id") == c.id("eventId"));
            if (description == null) throw new ApiError(404, 404, "This event has no overview");
            return obj("description", out(description));
        });
        on("GET", EVENT + "/user_specific", c -> userSpecific(c, c.id("eventId"), null));
        on("GET", COMPONENT + "/user_specific", c -> userSpecific(c, c.id("eventId"), component(c)));
        // Joining: 2407 a new attendee, 2408 one already there, 2410 a wrong passphrase, 2411 banned.
        on("POST", EVENT + "/join", c -> {
            JsonObject event = db.get("events", c.id("eventId"));
            JsonObject me = c.me();
            JsonObject attendee = attendeeOf(num(me, "id"), num(event, "id"));
            if (attendee != null && bool(attendee, "is_banned"))
                throw new ApiError(200, 2411, "You can't join this event", true, null);
            if (attendee != null) return obj("ret_code", 2408, "attendee", attendeeOut(attendee));
            String passphrase = str(event, "_passphrase");
            if (!isEmpty(passphrase) && !passphrase.equalsIgnoreCase(str(c.body, "passphrase")))
                throw new ApiError(200, 2410, "The passphrase is wrong", true, null);
            JsonObject component = db.first("components", k -> num(k, "event_id") == num(event, "id") && num(k, "type_id") == 3);
            attendee = db.insert("attendees", obj("component_id", component == null ? 0 : num(component, "id"),
                    "is_banned", false, "badges", new JsonArray(), "_event_id", num(event, "id"), "_user_id", num(me, "id")));
            return obj("ret_code", 2407, "attendee", attendeeOut(attendee));
        });
        on("POST", EVENT + "/contact", c -> {
            db.get("events", c.id("eventId"));
            db.insert("messages", obj("_kind", "contact_planner", "_event_id", c.id("eventId"),
                    "_from", num(c.me(), "id"), "_email", str(c.body, "email"), "_at", now()));
            return null;
        });
        open("GET", EVENT + "/attendees", c -> page(c, "attendees", visibleAttendees(c.id("eventId")), false,
                this::attendeeOut));
        open("GET", EVENT + "/attendees/{attendeeId}", c -> {
            JsonObject attendee = db.get("attendees", c.id("attendeeId"));
            if (num(attendee, "_event_id") != c.id("eventId")) throw new ApiError(404, 404, "No such attendee");
            return obj("attendee", attendeeOut(attendee));
        });
        on("POST", EVENT + "/attendees/{attendeeId}/contact", c -> {
            JsonObject attendee = db.get("attendees", c.id("attendeeId"));
            myAttendee(c, c.id("eventId"));
            db.insert("messages", obj("_kind", "contact_attendee", "_event_id", c.id("eventId"), "_from", num(c.me(), "id"),
                    "_to", num(attendee, "_user_id"), "_text", str(c.body, "message"), "_at", now()));
            return null;
        });
    }

    // ----- components and what they hold -----

    private void components() {
        open("GET", EVENT + "/components", c -> {
            db.get("events", c.id("eventId"));
            return obj("components", arr(sorted(db.where("components", k -> num(k, "event_id") == c.id("eventId")),
                    "order_value", false).stream().map(BackendStore::out).collect(Collectors.toList())));
        });
        open("GET", COMPONENT, c -> obj("component", out(component(c))));
        open("GET", COMPONENT + "/sessions", c -> page(c, "sessions", children("sessions", component(c)), false,
                s -> sessionOut(s, c.user)));
        open("GET", COMPONENT + "/sessions/{sessionId}", c -> obj("session", sessionOut(child("sessions", c, "sessionId"), c.user)));
        open("GET", COMPONENT + "/items", c -> page(c, "items", children("items", component(c)), false, i -> itemOut(i, c.user)));
        open("GET", COMPONENT + "/items/{itemId}", c -> obj("item", itemOut(child("items", c, "itemId"), c.user)));
        open("GET", COMPONENT + "/posts", c -> page(c, "posts", children("posts", component(c)), true, p -> postOut(p, c.user)));
        open("GET", COMPONENT + "/posts/{postId}", c -> obj("post", postOut(child("posts", c, "postId"), c.user)));
        open("GET", COMPONENT + "/announcements", c -> obj("announcements",
                arr(sorted(children("announcements", component(c)), "post_time", true).stream()
                        .map(BackendStore::out).collect(Collectors.toList()))));
        open("GET", COMPONENT + "/announcements/{announcementId}", c -> obj("announcement", out(child("announcements", c, "announcementId"))));
        open("GET", COMPONENT + "/tracks", c -> obj("tracks", list(sorted(children("tracks", component(c)), "order_value", false))));
        open("GET", COMPONENT + "/tracks/{trackId}", c -> obj("track", out(child("tracks", c, "trackId"))));
        open("GET", COMPONENT + "/regions", c -> obj("regions", list(children("regions", component(c)))));
        open("GET", COMPONENT + "/regions/{regionId}", c -> obj("region", out(child("regions", c, "regionId"))));
        open("GET", COMPONENT + "/maps", c -> obj("maps", arr(sorted(children("maps", component(c)), "order_value", false)
                .stream().map(this::mapOut).collect(Collectors.toList()))));
        open("GET", COMPONENT + "/maps/{mapId}", c -> obj("map", mapOut(child("maps", c, "mapId"))));
        open("GET", COMPONENT + "/social_accounts", c -> obj("social_accounts", list(children("social_accounts", component(c)))));
        open("GET", COMPONENT + "/social_accounts/{socialAccountId}", c -> obj("social_account",
                out(child("social_accounts", c, "socialAccountId"))));
        open("GET", COMPONENT + "/web_item", c -> obj("web_item", out(only("web_items", component(c)))));
        open("GET", COMPONENT + "/qr_item", c -> obj("qr_item", out(only("qr_items", component(c)))));
        open("GET", COMPONENT + "/live_stream", c -> {
            JsonObject stream = only("live_streams", component(c));
            keepLiveStreamChat(c.id("eventId"), num(stream, "id"));
            return obj("live_stream", out(stream));
        });
    }

    /** Polls and Q&A of a component, one of its sessions or one of its live streams. */
    private void scope(String base, String type) {
        ScopeId target = c -> {
            JsonObject component = component(c);
            if ("session".equals(type)) return num(child("sessions", c, "sessionId"), "id");
            if ("live_stream".equals(type)) return num(child("live_streams", c, "liveStreamId"), "id");
            return num(component, "id");
        };
        open("GET", base + "/polls", c -> {
            long id = target.of(c);
            List<JsonObject> polls = sorted(db.where("polls", p -> inScope(p, type, id)), "order_value", false);
            return obj("polls", arr(polls.stream().map(p -> pollOut(p, c.user)).collect(Collectors.toList())));
        });
        on("GET", base + "/polls/answers", c -> {
            long id = target.of(c), me = num(c.me(), "id");
            JsonArray answers = new JsonArray();
            for (JsonObject a : db.where("poll_answers", a -> num(a, "_user_id") == me)) {
                JsonObject poll = db.find("polls", num(a, "poll_id"));
                if (poll != null && inScope(poll, type, id)) answers.add(out(a));
            }
            return obj("answers", answers);
        });
        open("GET", base + "/polls/{pollId}", c -> obj("poll", pollOut(poll(c, type, target), c.user)));
        // A vote: a single-choice poll keeps one answer per user, a multiple-choice one toggles the option.
        on("POST", base + "/polls/{pollId}/votes", c -> {
            JsonObject poll = poll(c, type, target);
            long option = num(c.body, "option_id"), me = num(c.me(), "id"), pollId = num(poll, "id");
            boolean known = false;
            for (JsonElement o : poll.getAsJsonArray("options")) known |= num(o.getAsJsonObject(), "id") == option;
            if (!known) throw new ApiError(400, 400, "No option " + option + " in this poll");
            Predicate<JsonObject> mine = a -> num(a, "poll_id") == pollId && num(a, "_user_id") == me;
            if ("multiple".equals(str(poll, "choice_type"))) {
                boolean had = !db.where("poll_answers", a -> mine.test(a) && num(a, "option_id") == option).isEmpty();
                db.remove("poll_answers", a -> mine.test(a) && num(a, "option_id") == option);
                if (!had) db.insert("poll_answers", obj("poll_id", pollId, "option_id", option, "_user_id", me));
            } else {
                db.remove("poll_answers", mine);
                db.insert("poll_answers", obj("poll_id", pollId, "option_id", option, "_user_id", me));
            }
            return obj("poll", pollOut(poll, c.user));
        });
        open("GET", base + "/qa", c -> obj("question_and_answer", out(qa(c, type, target))));
        // Approved questions, after updated_at and after last_id when given, at most limit.
        open("GET", base + "/qa/questions", c -> {
            JsonObject qa = qa(c, type, target);
            Long updatedAt = c.queryLong("updated_at"), lastId = c.queryLong("last_id"), limit = c.queryLong("limit");
            List<JsonObject> questions = sorted(db.where("questions", q -> num(q, "_qa_id") == num(qa, "id")
                    && "approved".equals(str(q, "status"))
                    && (updatedAt == null || num(q, "updated_at") > updatedAt)
                    && (lastId == null || num(q, "id") > lastId)), "id", false);
            if (limit != null && limit > 0 && questions.size() > limit) questions = questions.subList(0, limit.intValue());
            return obj("question_and_answer", out(qa), "questions", arr(questions.stream().map(this::questionOut)
                    .collect(Collectors.toList())));
        });
        on("GET", base + "/qa/questions/waiting", c -> {
            JsonObject qa = qa(c, type, target);
            long me = num(c.me(), "id");
            List<JsonObject> questions = sorted(db.where("questions", q -> num(q, "_qa_id") == num(qa, "id")
                    && "in_moderation".equals(str(q, "status")) && num(q, "_user_id") == me), "id", false);
            return obj("question_and_answer", out(qa), "questions", arr(questions.stream().map(this::questionOut)
                    .collect(Collectors.toList())));
        });
        open("GET", base + "/qa/questions/{questionId}", c -> {
            JsonObject qa = qa(c, type, target);
            JsonObject question = db.get("questions", c.id("questionId"));
            if (num(question, "_qa_id") != num(qa, "id")) throw new ApiError(404, 404, "No such question here");
            return obj("question", questionOut(question));
        });
        on("POST", base + "/qa/questions", c -> {
            JsonObject qa = qa(c, type, target);
            if (!bool(qa, "is_enabled")) throw new ApiError(403, 403, "Questions are closed");
            if (isEmpty(str(c.body, "body"))) throw new ApiError(400, 400, "The question is empty");
            boolean anonymous = bool(c.body, "is_anonymous");
            if (anonymous && !bool(qa, "is_anonymous_enabled")) throw new ApiError(403, 403, "Anonymous questions are off");
            JsonObject attendee = myAttendee(c, c.id("eventId"));
            JsonObject question = db.insert("questions", obj("body", str(c.body, "body"), "updated_at", now(),
                    "status", bool(qa, "is_moderation_enabled") ? "in_moderation" : "approved",
                    "attendee_id", num(attendee, "id"), "_anonymous", anonymous, "_qa_id", num(qa, "id"),
                    "_user_id", num(c.me(), "id")));
            return obj("question", questionOut(question));
        });
    }

    private interface ScopeId {
        long of(Call c);
    }

    // ----- the signed-in user's actions on sessions, items and posts -----

    private void actions() {
        String session = COMPONENT + "/sessions/{sessionId}";
        // Joining: 2705 when the session is full, 2707 with the sessions it overlaps.
        on("PUT", session + "/join", c -> {
            JsonObject s = child("sessions", c, "sessionId");
            JsonObject attendee = myAttendee(c, c.id("eventId"));
            long attendeeId = num(attendee, "id");
            JsonObject exchange = sessionExchange(s, attendeeId);
            JsonArray attendeeIds = ids(s, "attendee_ids");
            boolean join = bool(c.body, "is_joined");
            if (join && !containsId(attendeeIds, attendeeId)) {
                long capacity = num(s, "capacity");
                if (capacity > 0 && attendeeIds.size() >= capacity)
                    throw new ApiError(200, 2705, "This session is full", true, obj("session_exchange", out(exchange)));
                JsonArray conflicts = new JsonArray();
                for (JsonObject other : db.where("sessions", o -> num(o, "id") != num(s, "id")
                        && containsId(ids(o, "attendee_ids"), attendeeId)
                        && num(o, "start_time") < num(s, "end_time") && num(s, "start_time") < num(o, "end_time")))
                    conflicts.add(obj("name", str(other, "name"), "start_time", num(other, "start_time"),
                            "end_time", num(other, "end_time")));
                if (conflicts.size() > 0)
                    throw new ApiError(200, 2707, "This session overlaps others you joined", true,
                            obj("session_exchange", out(exchange), "conflicted_sessions", conflicts));
            }
            if (join && !containsId(attendeeIds, attendeeId)) attendeeIds.add(attendeeId);
            if (!join) removeId(attendeeIds, attendeeId);
            exchange.addProperty("is_attending", join);
            if (join && c.body.has("reminder_time") && !c.body.get("reminder_time").isJsonNull())
                exchange.add("reminder_time", c.body.get("reminder_time"));
            return obj("session_exchange", out(exchange));
        });
        on("PUT", session + "/note", c -> {
            JsonObject exchange = sessionExchange(child("sessions", c, "sessionId"), num(myAttendee(c, c.id("eventId")), "id"));
            exchange.add("note", c.body.get("note"));
            return obj("session_exchange", out(exchange));
        });
        on("PUT", session + "/reminder", c -> {
            JsonObject s = child("sessions", c, "sessionId");
            JsonObject exchange = sessionExchange(s, num(myAttendee(c, c.id("eventId")), "id"));
            exchange.addProperty("reminder_time", num(c.body, "reminder_time"));
            return obj("session", sessionOut(s, c.user), "session_exchange", out(exchange));
        });
        on("PUT", session + "/rating", c -> {
            JsonObject s = child("sessions", c, "sessionId");
            JsonObject exchange = sessionExchange(s, num(myAttendee(c, c.id("eventId")), "id"));
            rate(exchange, c.body);
            rerate(s, db.where("session_exchanges", x -> num(x, "session_id") == num(s, "id")));
            return obj("session", sessionOut(s, c.user), "session_exchange", out(exchange));
        });
        on("POST", session + "/watch_on_desktop", c -> {
            child("sessions", c, "sessionId");
            db.insert("messages", obj("_kind", "watch_on_desktop", "_to", str(c.me(), "email"),
                    "_link", str(c.body, "link"), "_timezone", str(c.body, "timezone"), "_at", now()));
            return null;
        });

        String item = COMPONENT + "/items/{itemId}";
        on("POST", item + "/contact", c -> {
            JsonObject i = child("items", c, "itemId");
            db.insert("messages", obj("_kind", "item_contact", "_item_id", num(i, "id"), "_from", num(c.me(), "id"), "_at", now()));
            return null;
        });
        on("PUT", item + "/bookmark", c -> {
            JsonObject exchange = itemExchange(child("items", c, "itemId"), num(c.me(), "id"));
            exchange.addProperty("bookmark", bool(c.body, "bookmark"));
            return obj("item_exchange", out(exchange));
        });
        on("PUT", item + "/note", c -> {
            JsonObject exchange = itemExchange(child("items", c, "itemId"), num(c.me(), "id"));
            exchange.add("note", c.body.get("note"));
            return obj("item_exchange", out(exchange));
        });
        on("PUT", item + "/rating", c -> {
            JsonObject i = child("items", c, "itemId");
            JsonObject exchange = itemExchange(i, num(c.me(), "id"));
            rate(exchange, c.body);
            rerate(i, db.where("item_exchanges", x -> num(x, "item_id") == num(i, "id")));
            return obj("item", itemOut(i, c.user), "item_exchange", out(exchange));
        });

        String posts = COMPONENT + "/posts";
        on("POST", posts, c -> {
            JsonObject component = component(c);
            JsonObject attendee = myAttendee(c, c.id("eventId"));
            if (isEmpty(str(c.body, "caption")) && isEmpty(str(c.body, "picture_url")))
                throw new ApiError(400, 400, "The post is empty");
            JsonObject post = db.insert("posts", obj("component_id", num(component, "id"), "attendee_id", num(attendee, "id"),
                    "caption", str(c.body, "caption"), "picture_url", str(c.body, "picture_url"), "created_at", now(),
                    "comments", new JsonArray(), "liker_ids", new JsonArray()));
            return obj("post", postOut(post, c.user));
        });
        on("DELETE", posts + "/{postId}", c -> {
            JsonObject post = child("posts", c, "postId");
            if (num(post, "attendee_id") != num(myAttendee(c, c.id("eventId")), "id"))
                throw new ApiError(403, 403, "Only its writer deletes a post");
            db.remove("posts", p -> p == post);
            return obj("post", postOut(post, c.user));
        });
        on("POST", posts + "/{postId}/comments", c -> {
            JsonObject post = child("posts", c, "postId");
            JsonObject attendee = myAttendee(c, c.id("eventId"));
            if (isEmpty(str(c.body, "caption"))) throw new ApiError(400, 400, "The comment is empty");
            ids(post, "comments").add(obj("id", db.newId(), "post_id", num(post, "id"), "attendee_id", num(attendee, "id"),
                    "created_at", String.valueOf(now()), "caption", str(c.body, "caption")));
            return obj("post", postOut(post, c.user));
        });
        on("DELETE", posts + "/{postId}/comments/{commentId}", c -> {
            JsonObject post = child("posts", c, "postId");
            long attendeeId = num(myAttendee(c, c.id("eventId")), "id");
            JsonArray comments = ids(post, "comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (num(comment, "id") != c.id("commentId")) continue;
                if (num(comment, "attendee_id") != attendeeId) throw new ApiError(403, 403, "Only its writer deletes a comment");
                comments.remove(i);
                return obj("post", postOut(post, c.user));
            }
            throw new ApiError(404, 404, "No such comment");
        });
        on("PUT", posts + "/{postId}/like", c -> {
            JsonObject post = child("posts", c, "postId");
            long attendeeId = num(myAttendee(c, c.id("eventId")), "id");
            JsonArray likers = ids(post, "liker_ids");
            if (bool(c.body, "is_liked")) {
                if (!containsId(likers, attendeeId)) likers.add(attendeeId);
            } else {
                removeId(likers, attendeeId);
            }
            return obj("post", postOut(post, c.user));
        });
        on("POST", posts + "/{postId}/report", c -> {
            JsonObject post = child("posts", c, "postId");
            long me = num(c.me(), "id");
            if (db.first("reports", r -> num(r, "_post_id") == num(post, "id") && num(r, "_user_id") == me) == null)
                db.insert("reports", obj("_post_id", num(post, "id"), "_user_id", me));
            return null;
        });
    }

    // ----- connections and meetings -----

    private void connections() {
        on("GET", "v3/connections", c -> {
            long me = num(c.me(), "id");
            return obj("connections", arr(db.where("connections", k -> "accepted".equals(str(k, "status")) && involves(k, me))
                    .stream().map(k -> connectionV2(k, me)).collect(Collectors.toList())));
        });
        on("GET", "v3/connections/incoming", c -> pending(c, "target_id", "source_id"));
        on("GET", "v3/connections/outgoing", c -> pending(c, "source_id", "target_id"));
        // Any other user: with no request between us, their profile under no status (shake results).
        on("GET", "v3/connections/{userId}", c -> {
            long me = num(c.me(), "id"), other = c.id("userId");
            JsonObject k = between(me, other);
            if (k == null && other != me) k = obj("source_id", me, "target_id", db.get("users", other).get("id"), "connected_at", 0);
            return obj("connection", connectionOut(k != null ? k : connection(c), me));
        });
        // A request to a user who asked first accepts that request; otherwise it stays pending.
        on("POST", "v3/connections", c -> {
            long me = num(c.me(), "id"), target = num(c.body, "target_id");
            if (target == me) throw new ApiError(400, 400, "You can't connect to yourself");
            db.get("users", target);
            JsonObject k = between(me, target);
            if (k == null) {
                k = db.insert("connections", obj("status", "pending", "source_id", me, "target_id", target, "connected_at", 0));
            } else if ("pending".equals(str(k, "status")) && num(k, "target_id") == me) {
                k.addProperty("status", "accepted");
                k.addProperty("connected_at", now());
            }
            return obj("connection", connectionOut(k, me));
        });
        on("PUT", "v3/connections/{userId}/note", c -> {
            long me = num(c.me(), "id");
            JsonObject k = connection(c);
            JsonObject exchange = exchange(me, c.id("userId"));
            exchange.add("note", c.body.get("note"));
            exchange.addProperty("has_note", !isEmpty(str(c.body, "note")));
            return obj("connection", connectionOut(k, me));
        });
        on("PUT", "v3/connections/{userId}/bookmark", c -> {
            long me = num(c.me(), "id");
            JsonObject k = connection(c);
            exchange(me, c.id("userId")).addProperty("bookmark", bool(c.body, "bookmark"));
            return obj("connection", connectionOut(k, me));
        });
        // Declines an incoming request, withdraws an outgoing one or ends a connection.
        on("DELETE", "v3/connections/{userId}", c -> {
            JsonObject k = connection(c);
            db.remove("connections", x -> x == k);
            return null;
        });
        on("POST", "v3/connections/export", c -> {
            long me = num(c.me(), "id");
            int count = (int) db.where("connections", k -> "accepted".equals(str(k, "status")) && involves(k, me)).size();
            db.insert("messages", obj("_kind", "export_connections", "_to", str(c.me(), "email"),
                    "_event_ids", str(c.body, "event_ids"), "_count", count, "_at", now()));
            return null;
        });

        on("GET", "v3/meetings", c -> {
            long me = num(c.me(), "id");
            return obj("meetings", list(sorted(db.where("meetings", m -> settled(m, me)),
                    "start_time", false)));
        });
        on("POST", "v3/meetings", c -> {
            long me = num(c.me(), "id"), target = num(c.body, "target_id");
            JsonObject k = between(me, target);
            if (k == null || !"accepted".equals(str(k, "status")))
                throw new ApiError(403, 403, "Meetings are offered to connections only");
            JsonObject meeting = db.insert("meetings", obj("source_id", me, "target_id", target, "name", str(c.body, "name"),
                    "start_time", num(c.body, "start_time"), "duration", num(c.body, "duration"),
                    "location", str(c.body, "location"), "timezone", str(c.body, "timezone"),
                    "conversation_id", str(c.body, "conversation_id"), "is_responded", false));
            postMeetingMessage(meeting);
            return obj("meeting", out(meeting));
        });
        // The invited user accepts or declines; a declined meeting leaves the lists. The offer's
        // message in the conversation is marked answered, which hides its buttons.
        on("POST", "v3/meetings/respond", c -> {
            JsonObject meeting = db.get("meetings", num(c.body, "meeting_id"));
            if (num(meeting, "target_id") != num(c.me(), "id")) throw new ApiError(403, 403, "Only the invited user responds");
            if (bool(meeting, "is_responded")) throw new ApiError(409, 409, "This meeting was answered already");
            meeting.addProperty("is_responded", true);
            meeting.addProperty("_declined", !bool(c.body, "accept"));
            if (meeting.has("_message_id"))
                FirebaseFirestore.getInstance().collection("carbon").document("chat").collection("conversations")
                        .document(str(meeting, "conversation_id")).collection("messages").document(str(meeting, "_message_id"))
                        .update(Map.of("meeting.is_responded", true, "updated_at", now()));
            return obj("meeting", out(meeting));
        });
        on("DELETE", "v3/meetings/{meetingId}", c -> {
            JsonObject meeting = db.get("meetings", c.id("meetingId"));
            if (!involves(meeting, num(c.me(), "id"))) throw new ApiError(403, 403, "Not your meeting");
            db.remove("meetings", m -> m == meeting);
            return null;
        });
    }

    // ----- the user's accounts (email, phone, website ...) -----

    private void accounts() {
        on("GET", "v3/accounts", c -> obj("accounts", list(accountsOf(num(c.me(), "id")))));
        on("GET", "v3/accounts/{accountId}", c -> obj("account", out(myAccount(c))));
        on("POST", "v3/accounts", c -> {
            if (isEmpty(str(c.body, "detail"))) throw new ApiError(400, 400, "The account is empty");
            return obj("account", out(db.insert("accounts", obj("user_id", num(c.me(), "id"),
                    "type_id", num(c.body, "type_id"), "detail", str(c.body, "detail")))));
        });
        on("PUT", "v3/accounts/{accountId}", c -> {
            JsonObject account = myAccount(c);
            if (c.body.has("type_id")) account.add("type_id", c.body.get("type_id"));
            if (c.body.has("detail")) account.add("detail", c.body.get("detail"));
            return obj("account", out(account));
        });
        on("DELETE", "v3/accounts/{accountId}", c -> {
            JsonObject account = myAccount(c);
            db.remove("accounts", a -> a == account);
            return null;
        });
    }

    // ----- the app: version, reviews, referral, shake rooms, stream viewers -----

    private void app() {
        open("GET", "v3/apps/{appId}/version", c -> obj("version", out(db.settings().getAsJsonObject("version"))));
        open("POST", "v3/apps/{appId}/reviews", c -> {
            JsonObject review = c.body.has("review") && c.body.get("review").isJsonObject()
                    ? c.body.getAsJsonObject("review") : new JsonObject();
            review.addProperty("_app_id", c.id("appId"));
            db.insert("reviews", review);
            return null;
        });
        on("GET", "v3/refer_identifier", c -> {
            JsonObject me = c.me();
            if (isEmpty(str(me, "_refer")))
                me.addProperty("_refer", "REF" + num(me, "id") + Long.toString(db.newId() * 7919L, 36).toUpperCase(Locale.ROOT));
            return obj("identifier", str(me, "_refer"));
        });
        // Users shaking within about a hundred metres of each other get the same room.
        on("POST", "v3/rooms", c -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(str(c.body, "latitude"));
                lng = Double.parseDouble(str(c.body, "longitude"));
            } catch (RuntimeException e) {
                throw new ApiError(400, 400, "latitude and longitude are needed");
            }
            return obj("room_id", String.format(Locale.US, "room_%.3f_%.3f", lat, lng));
        });
        open("POST", "v3/stream_watchers", c -> {
            String key = str(c.body, "provider") + ":" + num(c.body, "id");
            String viewer = c.user != null ? "user:" + num(c.user, "id") : "anonymous:" + c.anonymousId;
            if (db.first("watchers", w -> key.equals(str(w, "_key")) && viewer.equals(str(w, "_viewer"))) == null)
                db.insert("watchers", obj("_key", key, "_viewer", viewer));
            return obj("viewer_count", db.where("watchers", w -> key.equals(str(w, "_key"))).size());
        });
    }

    // ----- helpers: lookups -----

    private JsonObject userByEmail(String email) {
        if (isEmpty(email)) return null;
        return db.first("users", u -> email.trim().equalsIgnoreCase(str(u, "email")));
    }

    /** The user's Firebase uid, given on first need. */
    private static String firebaseId(JsonObject user) {
        if (isEmpty(str(user, "firebase_id"))) user.addProperty("firebase_id", "carbon-user-" + num(user, "id"));
        return str(user, "firebase_id");
    }

    private static boolean containsText(JsonArray array, String text) {
        if (array == null) return false;
        for (JsonElement e : array) if (text.equals(e.getAsString())) return true;
        return false;
    }

    private static JsonObject own(Call c, long userId) {
        if (num(c.me(), "id") != userId) throw new ApiError(403, 403, "Only your own profile");
        return c.me();
    }

    private List<JsonObject> myEvents(JsonObject user) {
        Set<Long> ids = db.where("attendees", a -> num(a, "_user_id") == num(user, "id") && !bool(a, "is_banned"))
                .stream().map(a -> num(a, "_event_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        return db.where("events", e -> ids.contains(num(e, "id")));
    }

    private JsonObject attendeeOf(long userId, long eventId) {
        return db.first("attendees", a -> num(a, "_user_id") == userId && num(a, "_event_id") == eventId);
    }

    /** The signed-in user's attendee in the event; 403 when not joined or banned. */
    private JsonObject myAttendee(Call c, long eventId) {
        JsonObject attendee = attendeeOf(num(c.me(), "id"), eventId);
        if (attendee == null || bool(attendee, "is_banned")) throw new ApiError(403, 403, "Join the event first");
        return attendee;
    }

    private List<JsonObject> visibleAttendees(long eventId) {
        db.get("events", eventId);
        return db.where("attendees", a -> num(a, "_event_id") == eventId && !bool(a, "is_banned"));
    }

    private JsonObject component(Call c) {
        JsonObject component = db.get("components", c.id("componentId"));
        if (num(component, "event_id") != c.id("eventId")) throw new ApiError(404, 404, "No such component in this event");
        return component;
    }

    private List<JsonObject> children(String table, JsonObject component) {
        return db.where(table, row -> num(row, "component_id") == num(component, "id"));
    }

    private JsonObject child(String table, Call c, String param) {
        JsonObject component = component(c);
        JsonObject row = db.get(table, c.id(param));
        if (num(row, "component_id") != num(component, "id")) throw new ApiError(404, 404, "No such " + table + " here");
        return row;
    }

    private JsonObject only(String table, JsonObject component) {
        List<JsonObject> rows = children(table, component);
        if (rows.isEmpty()) throw new ApiError(404, 404, "This component has no " + table);
        return rows.get(0);
    }

    private static boolean inScope(JsonObject row, String type, long id) {
        return type.equals(str(row, "_target_type")) && num(row, "_target_id") == id;
    }

    private JsonObject poll(Call c, String type, ScopeId target) {
        long id = target.of(c);
        JsonObject poll = db.get("polls", c.id("pollId"));
        if (!inScope(poll, type, id)) throw new ApiError(404, 404, "No such poll here");
        return poll;
    }

    private JsonObject qa(Call c, String type, ScopeId target) {
        long id = target.of(c);
        JsonObject qa = db.first("qas", q -> type.equals(str(q, "target_type")) && num(q, "target_id") == id);
        if (qa == null) throw new ApiError(404, 404, "No questions here");
        return qa;
    }

    private JsonObject sessionExchange(JsonObject session, long attendeeId) {
        JsonObject exchange = db.first("session_exchanges", x -> num(x, "session_id") == num(session, "id")
                && num(x, "attendee_id") == attendeeId);
        if (exchange == null)
            exchange = db.insert("session_exchanges", obj("session_id", num(session, "id"), "attendee_id", attendeeId,
                    "is_attending", containsId(ids(session, "attendee_ids"), attendeeId), "reminder_time", 0));
        return exchange;
    }

    private JsonObject itemExchange(JsonObject item, long userId) {
        JsonObject exchange = db.first("item_exchanges", x -> num(x, "item_id") == num(item, "id") && num(x, "_user_id") == userId);
        if (exchange == null)
            exchange = db.insert("item_exchanges", obj("item_id", num(item, "id"), "_user_id", userId, "bookmark", false));
        return exchange;
    }

    private static void rate(JsonObject exchange, JsonObject body) {
        long rating = num(body, "rating");
        if (rating < 1 || rating > 5) throw new ApiError(400, 400, "A rating is 1 to 5");
        exchange.addProperty("rating", rating);
        exchange.add("review", body.has("review") ? body.get("review") : JsonNull.INSTANCE);
        exchange.addProperty("is_rating_anonymous", bool(body, "is_rating_anonymous"));
    }

    /** average_rating and rating_count from every rating given. */
    private static void rerate(JsonObject row, List<JsonObject> exchanges) {
        List<JsonObject> rated = exchanges.stream().filter(x -> num(x, "rating") > 0).collect(Collectors.toList());
        double sum = rated.stream().mapToDouble(x -> x.get("rating").getAsDouble()).sum();
        row.addProperty("rating_count", rated.size());
        row.addProperty("average_rating", rated.isEmpty() ? 0 : Math.round(sum / rated.size() * 10) / 10.0);
    }

    private static boolean involves(JsonObject row, long userId) {
        return num(row, "source_id") == userId || num(row, "target_id") == userId;
    }

    private JsonObject between(long a, long b) {
        return db.first("connections", k -> involves(k, a) && involves(k, b));
    }

    private JsonObject connection(Call c) {
        JsonObject k = between(num(c.me(), "id"), c.id("userId"));
        if (k == null || c.id("userId") == num(c.me(), "id")) throw new ApiError(404, 404, "No connection with this user");
        return k;
    }

    private JsonObject exchange(long owner, long target) {
        JsonObject exchange = db.first("exchanges", x -> num(x, "_owner") == owner && num(x, "target_id") == target);
        if (exchange == null)
            exchange = db.insert("exchanges", obj("_owner", owner, "target_id", target, "bookmark", false, "has_note", false));
        return exchange;
    }

    private JsonObject pending(Call c, String mySide, String otherSide) {
        long me = num(c.me(), "id");
        List<JsonObject> rows = db.where("connections", k -> "pending".equals(str(k, "status")) && num(k, mySide) == me);
        return obj("connections", arr(rows.stream().map(k -> connectionV2(k, me)).collect(Collectors.toList())),
                "users", arr(rows.stream().map(k -> db.find("users", num(k, otherSide))).filter(u -> u != null)
                        .map(this::userOut).collect(Collectors.toList())));
    }

    private List<JsonObject> accountsOf(long userId) {
        return db.where("accounts", a -> num(a, "user_id") == userId);
    }

    private JsonObject myAccount(Call c) {
        JsonObject account = db.get("accounts", c.id("accountId"));
        if (num(account, "user_id") != num(c.me(), "id")) throw new ApiError(404, 404, "No such account of yours");
        return account;
    }

    private static long start(JsonObject event) {
        JsonArray locations = ids(event, "event_locations");
        return locations.size() == 0 ? 0 : num(locations.get(0).getAsJsonObject(), "start_time");
    }

    private static long end(JsonObject event) {
        long end = 0;
        for (JsonElement l : ids(event, "event_locations")) end = Math.max(end, num(l.getAsJsonObject(), "end_time"));
        return end;
    }

    private String text(JsonObject event) {
        JsonObject description = db.first("descriptions", d -> num(d, "_event_id") == num(event, "id"));
        return (str(event, "name") + " " + (description == null ? "" : str(description, "overview"))).toLowerCase(Locale.ROOT);
    }

    // ----- helpers: what goes on the wire -----

    private JsonObject userOut(JsonObject user) {
        JsonObject o = out(user);
        o.add("accounts", list(accountsOf(num(user, "id"))));
        return o;
    }

    private JsonObject eventOut(JsonObject event) {
        JsonObject o = out(event);
        JsonObject description = db.first("descriptions", d -> num(d, "_event_id") == num(event, "id"));
        if (description != null) o.add("description", out(description));
        return o;
    }

    private JsonObject eventPage(List<JsonObject> events, String next) {
        return obj("events", arr(events.stream().map(this::eventOut).collect(Collectors.toList())),
                "page_data", obj("next_url", next));
    }

    private JsonObject attendeeOut(JsonObject attendee) {
        JsonObject o = out(attendee);
        JsonObject user = db.find("users", num(attendee, "_user_id"));
        if (user != null) o.add("user", userOut(user));
        return o;
    }

    private JsonObject sessionOut(JsonObject session, JsonObject user) {
        JsonObject o = out(session);
        o.add("tracks", list(db.where("tracks", t -> containsId(ids(session, "_track_ids"), num(t, "id")))));
        if (session.has("_region_id")) {
            JsonObject region = db.find("regions", num(session, "_region_id"));
            if (region != null) o.add("region", out(region));
        }
        JsonObject component = db.find("components", num(session, "component_id"));
        JsonObject attendee = user == null || component == null ? null : attendeeOf(num(user, "id"), num(component, "event_id"));
        JsonObject exchange = attendee == null ? null : db.first("session_exchanges",
                x -> num(x, "session_id") == num(session, "id") && num(x, "attendee_id") == num(attendee, "id"));
        if (exchange != null) o.add("session_exchange", out(exchange));
        return o;
    }

    private JsonObject itemOut(JsonObject item, JsonObject user) {
        JsonObject o = out(item);
        o.add("tracks", list(db.where("tracks", t -> containsId(ids(item, "_track_ids"), num(t, "id")))));
        JsonObject exchange = user == null ? null : db.first("item_exchanges",
                x -> num(x, "item_id") == num(item, "id") && num(x, "_user_id") == num(user, "id"));
        if (exchange != null) o.add("item_exchange", out(exchange));
        return o;
    }

    private JsonObject postOut(JsonObject post, JsonObject user) {
        JsonObject o = out(post);
        o.addProperty("is_reporting", user != null && db.first("reports",
                r -> num(r, "_post_id") == num(post, "id") && num(r, "_user_id") == num(user, "id")) != null);
        return o;
    }

    private JsonObject mapOut(JsonObject map) {
        JsonObject o = out(map);
        o.add("regions", list(db.where("regions", r -> {
            for (JsonElement m : ids(r, "map_regions")) if (num(m.getAsJsonObject(), "map_id") == num(map, "id")) return true;
            return false;
        })));
        return o;
    }

    /** A poll with its counted results, and the options the user chose marked answered. */
    private JsonObject pollOut(JsonObject poll, JsonObject user) {
        JsonObject o = out(poll);
        List<JsonObject> answers = db.where("poll_answers", a -> num(a, "poll_id") == num(poll, "id"));
        JsonArray results = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("options")) {
            JsonObject option = e.getAsJsonObject();
            long id = num(option, "id");
            long count = answers.stream().filter(a -> num(a, "option_id") == id).count();
            float percentage = answers.isEmpty() ? 0f : Math.round(count * 1000f / answers.size()) / 10f;
            option.addProperty("percentage", percentage);
            option.addProperty("isAnswered", user != null && answers.stream()
                    .anyMatch(a -> num(a, "option_id") == id && num(a, "_user_id") == num(user, "id")));
            results.add(obj("option_id", id, "count", count, "percentage", percentage));
        }
        o.add("results", results);
        return o;
    }

    private JsonObject questionOut(JsonObject question) {
        JsonObject o = out(question);
        if (bool(question, "_anonymous")) o.add("attendee_id", JsonNull.INSTANCE);
        return o;
    }

    /** A connection as the list sends it: keyed by the other user's id, with the user's own note and bookmark. */
    private JsonObject connectionV2(JsonObject k, long me) {
        JsonObject o = out(k);
        long otherId = num(k, "source_id") == me ? num(k, "target_id") : num(k, "source_id");
        o.addProperty("id", otherId);
        JsonObject other = db.find("users", otherId);
        if (other != null) o.add("user", userOut(other));
        JsonObject exchange = db.first("exchanges", x -> num(x, "_owner") == me && other != null && num(x, "target_id") == num(other, "id"));
        o.add("note", exchange == null ? JsonNull.INSTANCE : exchange.get("note"));
        o.addProperty("bookmark", exchange != null && bool(exchange, "bookmark"));
        o.addProperty("has_note", exchange != null && bool(exchange, "has_note"));
        return o;
    }

    /** A connection (keyed by the other user's id) with that user, the own note and bookmark, and the meetings of the two. */
    private JsonObject connectionOut(JsonObject k, long me) {
        JsonObject o = out(k);
        long otherId = num(k, "source_id") == me ? num(k, "target_id") : num(k, "source_id");
        o.addProperty("id", otherId);
        JsonObject other = db.find("users", otherId);
        if (other != null) o.add("user", userOut(other));
        o.add("exchanges", list(db.where("exchanges", x -> num(x, "_owner") == me && num(x, "target_id") == otherId)));
        o.add("meetings", list(db.where("meetings", m -> settled(m, me) && involves(m, otherId))));
        return o;
    }

    private JsonObject userSpecific(Call c, long eventId, JsonObject component) {
        db.get("events", eventId);
        long me = num(c.me(), "id");
        Predicate<JsonObject> inEvent = row -> {
            JsonObject k = db.find("components", num(row, "component_id"));
            return k != null && num(k, "event_id") == eventId && (component == null || k == component);
        };
        JsonObject attendee = attendeeOf(me, eventId);
        long attendeeId = attendee == null ? -1 : num(attendee, "id");
        JsonArray sessionExchanges = new JsonArray();
        for (JsonObject x : db.where("session_exchanges", x -> num(x, "attendee_id") == attendeeId)) {
            JsonObject s = db.find("sessions", num(x, "session_id"));
            if (s != null && inEvent.test(s)) sessionExchanges.add(out(x));
        }
        JsonArray itemExchanges = new JsonArray();
        for (JsonObject x : db.where("item_exchanges", x -> num(x, "_user_id") == me)) {
            JsonObject i = db.find("items", num(x, "item_id"));
            if (i != null && inEvent.test(i)) itemExchanges.add(out(x));
        }
        JsonArray reported = new JsonArray();
        for (JsonObject r : db.where("reports", r -> num(r, "_user_id") == me)) {
            JsonObject p = db.find("posts", num(r, "_post_id"));
            if (p != null && inEvent.test(p)) reported.add(num(p, "id"));
        }
        return obj("session_exchanges", sessionExchanges, "item_exchanges", itemExchanges, "reported_post_ids", reported);
    }

    /**
     * One page of 20 rows, ordered by id (descending for posts, newest first), after the row that
     * last_id names; next_url names the page's last row while more remain.
     */
    private JsonObject page(Call c, String key, List<JsonObject> rows, boolean descending,
                            java.util.function.Function<JsonObject, JsonObject> view) {
        sorted(rows, "id", descending);
        Long lastId = c.queryLong("last_id");
        List<JsonObject> after = lastId == null ? rows : rows.stream()
                .filter(r -> descending ? num(r, "id") < lastId : num(r, "id") > lastId).collect(Collectors.toList());
        List<JsonObject> page = new ArrayList<>(after.subList(0, Math.min(PAGE_SIZE, after.size())));
        String next = after.size() > PAGE_SIZE ? "?last_id=" + num(page.get(page.size() - 1), "id") : "";
        return obj(key, arr(page.stream().map(view).collect(Collectors.toList())), "page_data", obj("next_url", next));
    }

    private static JsonArray list(List<JsonObject> rows) {
        return arr(rows.stream().map(BackendStore::out).collect(Collectors.toList()));
    }

    private static JsonArray arr(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) array.add(e);
        return array;
    }

    private static JsonArray arr(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** A JsonObject of key, value pairs (JsonElement, String, Number, Boolean or null). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value == null) o.add(key, JsonNull.INSTANCE);
            else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, value.toString());
        }
        return o;
    }

    /**
     * A meeting of mine that is not declined nor waiting for my answer: the app keeps these, and
     * answers only an offer it does not keep.
     */
    private static boolean settled(JsonObject meeting, long me) {
        return involves(meeting, me) && !bool(meeting, "_declined")
                && (num(meeting, "target_id") != me || bool(meeting, "is_responded"));
    }

    /** A live stream's group chat, which the back end keeps in the event's Firestore ("carbon"). */
    private static void keepLiveStreamChat(long eventId, long liveStreamId) {
        FirebaseFirestore.getInstance().collection("carbon").document("event_based").collection("events")
                .document(String.valueOf(eventId)).collection("group_chats").document("chat-" + liveStreamId)
                .set(Map.of("relations", Map.of("live_stream_id", liveStreamId)));
    }

    /**
     * The offer as a meeting message (type 3) of the source in the meeting's conversation, which
     * the back end writes to the chat's Firestore (its realtime_database_ref "carbon"): the target
     * has it unread and answers it from there.
     */
    private static void postMeetingMessage(JsonObject meeting) {
        long source = num(meeting, "source_id"), target = num(meeting, "target_id"), at = now();
        Map<String, Object> offer = new HashMap<>();
        offer.put("id", num(meeting, "id"));
        offer.put("sourceId", source);
        offer.put("targetId", target);
        offer.put("name", str(meeting, "name"));
        offer.put("startTime", num(meeting, "start_time"));
        offer.put("duration", num(meeting, "duration"));
        offer.put("location", str(meeting, "location"));
        offer.put("timezone", str(meeting, "timezone"));
        offer.put("conversationId", str(meeting, "conversation_id"));
        offer.put("is_responded", false);
        Map<String, Object> message = new HashMap<>();
        message.put("id", source + "_" + at);
        message.put("type", 3);
        message.put("text", str(meeting, "name"));
        message.put("sender_id", source);
        message.put("created_at", at);
        message.put("updated_at", at);
        message.put("not_read_ids", List.of(target));
        message.put("not_received_ids", List.of(target));
        message.put("not_deleted_list", List.of(source, target));
        message.put("meeting", offer);
        DocumentReference conversation = FirebaseFirestore.getInstance().collection("carbon").document("chat")
                .collection("conversations").document(str(meeting, "conversation_id"));
        conversation.collection("messages").document(source + "_" + at).set(message);
        conversation.update(Map.of("last_message", message, "updated_at", at));
        meeting.addProperty("_message_id", source + "_" + at);
    }
}
