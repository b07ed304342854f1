// Stand-in for LinkedIn's sign-in service (OAuth 2 and the member's profile and email), which can't
// be had here; BackendServer serves it beside the back end, at the linkedin_www_url and
// linkedin_api_url of src/main/assets/url.properties. The registered apps (linkedin_apps: client id,
// secret, redirect URI) and the members (linkedin_members) come from seed.json; codes and tokens
// live in the store until its reset.
// - GET oauth/v2/authorization: a plain page with a link per member that sends the redirect URI a
//   new code and the state, and a Cancel link that sends it error=user_cancelled_authorize.
// - POST oauth/v2/accessToken: checks the code, client id, secret (from the form body alone) and
//   redirect URI, and answers a token with expires_in.
// - GET v2/me and v2/emailAddress: the token's member, in the fields that the app reads (localized
//   names under the preferred locale, picture identifiers, the email handle).
// An unknown code or token is refused.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import static backend.BackendStore.now;
import static backend.BackendStore.str;

final class LinkedInStandIn {

    private static final long TOKEN_SECONDS = 60L * 24 * 3600;

    private LinkedInStandIn() {
    }

    static void serve(HttpExchange exchange) throws IOException {
        BackendStore db = BackendServer.store();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = BackendServer.query(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = BackendServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        params.putAll(form);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int status;
        String type = "application/json", body;
        synchronized (db) {
            JsonObject app = db.first("linkedin_apps", a -> str(a, "client_id").equals(params.get("client_id")));
            // The scope is passed through to the page text but is neither required nor checked
            // here, whereas LinkedIn refuses a scope the app is not authorized for.
            if (path.equals("oauth/v2/authorization") && "GET".equals(exchange.getRequestMethod())) {
                type = "text/html; charset=utf-8";
                if (app == null || !"code".equals(params.get("response_type"))
                        || !str(app, "redirect_uri").equals(params.get("redirect_uri"))) {
                    status = 400;
                    body = "<html><body><p>The app's client id, response type or redirect URI is not registered.</p></body></html>";
                } else {
                    status = 200;
                    // LinkedIn asks the member to sign in and consent; this page instead lists
                    // every seeded member, and a code is stored for each one before any is picked.
                    // These codes don't expire: they last until one is exchanged or the store is
                    // reset, whereas LinkedIn's expire soon after they are issued.
                    body = page(db, params);
                }
            } else if (path.equals("oauth/v2/accessToken") && "POST".equals(exchange.getRequestMethod())) {
                JsonObject code = db.first("linkedin_codes", c -> str(c, "code").equals(params.get("code")));
                if (!"authorization_code".equals(params.get("grant_type"))) {
                    status = 400;
                    body = error("unsupported_grant_type", "The grant type must be authorization_code");
                } else if (app == null || !str(app, "_client_secret").equals(form.get("client_secret"))) {
                    status = 401;
                    body = error("invalid_client", "Client authentication failed");
                } else if (code == null || !str(code, "client_id").equals(params.get("client_id"))
                        || !str(code, "redirect_uri").equals(params.get("redirect_uri"))) {
                    status = 400;
                    body = error("invalid_request", "Unable to retrieve access token: the authorization code is unknown or was issued for another app or redirect URI");
                } else {
                    db.table("linkedin_codes").remove(code);
                    String token = "li-token-" + UUID.randomUUID().toString().replace("-", "");
                    JsonObject row = new JsonObject();
                    row.addProperty("access_token", token);
                    row.addProperty("member", str(code, "member"));
                    row.addProperty("expires_at", now() + TOKEN_SECONDS);
                    db.table("linkedin_tokens").add(row);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("access_token", token);
                    answer.addProperty("expires_in", TOKEN_SECONDS);
                    status = 200;
                    body = answer.toString();
                }
            } else if ((path.equals("v2/me") || path.equals("v2/emailAddress")) && "GET".equals(exchange.getRequestMethod())) {
                String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
                JsonObject token = db.first("linkedin_tokens", t -> str(t, "access_token").equals(bearer)
                        && t.get("expires_at").getAsLong() > now());
                JsonObject member = token == null ? null : db.first("linkedin_members", m -> str(m, "member_id").equals(str(token, "member")));
                if (member == null) {
                    status = 401;
                    JsonObject refused = new JsonObject();
                    refused.addProperty("serviceErrorCode", 65600);
                    refused.addProperty("message", "Invalid access token");
                    refused.addProperty("status", 401);
                    body = refused.toString();
                } else {
                    status = 200;
                    // Any projection query parameter is ignored, unlike LinkedIn's API, which
                    // shapes its answer by it; the same fields come back on every call.
                    body = (path.equals("v2/me") ? profile(member) : email(member)).toString();
                }
            } else {
                status = 404;
                body = error("not_found", "No endpoint " + exchange.getRequestMethod() + " /" + path);
            }
        }
        BackendServer.send(exchange, status, type, body);
    }

    /** The sign-in page: each member's link issues a code for this app and redirect URI. */
    private static String page(BackendStore db, Map<String, String> params) {
        String redirect = params.get("redirect_uri"), state = params.getOrDefault("state", "");
        StringBuilder html = new StringBuilder("<html><body><p>Sign in to LinkedIn to share your profile and email ("
                + escape(params.getOrDefault("scope", "")) + ") with the app.</p><ul>");
        for (JsonObject member : db.table("linkedin_members")) {
            JsonObject code = new JsonObject();
            code.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
            code.addProperty("member", str(member, "member_id"));
            code.addProperty("client_id", params.get("client_id"));
            code.addProperty("redirect_uri", redirect);
            db.table("linkedin_codes").add(code);
            html.append("<li><a href=\"").append(escape(redirect + "?code=" + encode(str(code, "code")) + "&state=" + encode(state)))
                    .append("\">").append(escape(str(member, "first_name") + " " + str(member, "last_name") + " (" + str(member, "email") + ")"))
                    .append("</a></li>");
        }
        return html.append("</ul><a href=\"").append(escape(redirect + "?error=user_cancelled_authorize&error_description="
                + encode("The member declined to sign in with LinkedIn") + "&state=" + encode(state)))
                .append("\">Cancel</a></body></html>").toString();
    }

    /** v2/me: id, names localized under the member's locale, and the picture's identifiers. */
    private static JsonObject profile(JsonObject member) {
        String[] locale = str(member, "locale").split("_");
        JsonObject preferred = new JsonObject();
        preferred.addProperty("country", locale[1]);
        preferred.addProperty("language", locale[0]);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", str(member, "member_id"));
        for (String name : new String[]{"first_name", "last_name"}) {
            JsonObject localized = new JsonObject();
            localized.addProperty(str(member, "locale"), str(member, name));
            JsonObject field = new JsonObject();
            field.add("localized", localized);
            field.add("preferredLocale", preferred);
            profile.add(name.equals("first_name") ? "firstName" : "lastName", field);
        }
        if (str(member, "picture") != null) {
            JsonObject identifier = new JsonObject();
            identifier.addProperty("identifier", str(member, "picture"));
            JsonObject element = new JsonObject();
            // Only one image element with one identifier, while LinkedIn lists an element per
            // picture size.
            element.add("identifiers", array(identifier));
            JsonObject image = new JsonObject();
            image.add("elements", array(element));
            JsonObject picture = new JsonObject();
            picture.addProperty("displayImage", "urn:li:digitalmediaAsset:" + str(member, "member_id"));
            picture.add("displayImage~", image);
            profile.add("profilePicture", picture);
        }
        return profile;
    }

    /** v2/emailAddress: the member's email handle. */
    private static JsonObject email(JsonObject member) {
        JsonObject address = new JsonObject();
        address.addProperty("emailAddress", str(member, "email"));
        JsonObject element = new JsonObject();
        element.addProperty("handle", "urn:li:emailAddress:" + str(member, "member_id"));
        element.add("handle~", address);
        JsonObject answer = new JsonObject();
        answer.add("elements", array(element));
        return answer;
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String error(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return body.toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
