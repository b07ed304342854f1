// Stand-in for the Facebook SDK's Graph API requests (a sign-in service whose servers can't be had
// here): a path "/{id}?fields=..." (or "/me?...") is answered from the access token's account (the
// JWT that login.LoginManager made) as JSON with the fields asked for (id, name, first_name,
// last_name, email, and picture as {"data": {"url": ...}}); another user's id or a token that names
// no account gets an error. The callback runs on the caller's looper.
package com.facebook;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void executeAsync() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        JSONObject account;
        try {
            String[] parts = accessToken == null ? new String[0] : accessToken.getToken().split("\\.", -1);
            account = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        Uri path = Uri.parse(graphPath);
        String node = path.getPath() == null ? "" : path.getPath().replaceAll("^/+|/+$", "");
        if (!node.equals("me") && !node.equals(account.optString("sub")))
            return new GraphResponse(null, new FacebookRequestError(803, "Some of the aliases you requested do not exist: " + node));
        String fields = path.getQueryParameter("fields");
        JSONObject answer = new JSONObject();
        try {
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                String key = "id".equals(field) ? "sub" : field;
                if (!account.has(key)) continue;
                answer.put(field, "picture".equals(field)
                        ? new JSONObject().put("data", new JSONObject().put("url", account.getString(key)))
                        : account.get(key));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(100, e.getMessage()));
        }
        return new GraphResponse(answer, null);
    }
}
