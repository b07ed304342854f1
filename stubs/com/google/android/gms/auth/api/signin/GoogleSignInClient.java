// Stand-in for Google Sign-In's client (a sign-in service that needs Google Play services, which
// can't run here). The sign-in intent already carries the answer: the account named by the system
// properties google.sign_in.email (required), google.sign_in.id, google.sign_in.given_name,
// google.sign_in.family_name and google.sign_in.photo_url. Handed back as the activity's result
// data, it gives that account through GoogleSignIn.getSignedInAccountFromIntent; with no email set,
// sign-in ends as cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the sign-in intent with an account taken from system properties instead of showing
 * Google's account picker, and its signOut and revokeAccess change nothing.
 */
public class GoogleSignInClient {

    static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        String email = System.getProperty("google.sign_in.email");
        if (email == null || email.isEmpty()) return intent;
        String id = System.getProperty("google.sign_in.id", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString());
        String givenName = System.getProperty("google.sign_in.given_name");
        String familyName = System.getProperty("google.sign_in.family_name");
        String photoUrl = System.getProperty("google.sign_in.photo_url");
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "https://accounts.google.com");
        if (options.serverClientId != null) claims.put("aud", options.serverClientId);
        claims.put("sub", id);
        claims.put("email", email);
        if (givenName != null || familyName != null)
            claims.put("name", givenName == null ? familyName : familyName == null ? givenName : givenName + " " + familyName);
        if (givenName != null) claims.put("given_name", givenName);
        if (familyName != null) claims.put("family_name", familyName);
        if (photoUrl != null) claims.put("picture", photoUrl);
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // This token is unsigned (alg none), while Google issues signed ID tokens, and it is null
        // unless a server client id was requested.
        String idToken = options.serverClientId == null ? null
                : encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        return intent.putExtra("id", id)
                .putExtra("idToken", idToken)
                .putExtra("email", email)
                .putExtra("givenName", givenName)
                .putExtra("familyName", familyName)
                .putExtra("photoUrl", photoUrl);
    }

    /**
     * Completes at once without clearing any account, unlike Google's client.
     */
    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
