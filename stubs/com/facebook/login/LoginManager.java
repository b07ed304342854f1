// Stand-in for the Facebook SDK's login (a sign-in service whose servers can't be had here). The
// sign-in intent already carries the answer: the account named by the system properties
// facebook.sign_in.email (required), facebook.sign_in.id, facebook.sign_in.first_name,
// facebook.sign_in.last_name and facebook.sign_in.picture. Handed back as the host's activity result
// to the CallbackManager, it gives the registered callback a LoginResult whose AccessToken names that
// account (and makes it the current token); a cancelled result, or one with no account set, reaches
// onCancel. GraphRequest answers the token's account; logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {

    static final String ACTION = "com.facebook.FACEBOOK_SIGN_IN";
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static final String[] FIELDS = {"id", "email", "first_name", "last_name", "picture"};
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(token(data), data.getStringExtra("id"));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(signInIntent(activity), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(signInIntent(fragment.requireContext()), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static Intent signInIntent(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        String email = System.getProperty("facebook.sign_in.email");
        if (email == null || email.isEmpty()) return intent;
        String id = Long.toString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        for (String field : FIELDS)
            intent.putExtra(field, System.getProperty("facebook.sign_in." + field, "id".equals(field) ? id : null));
        return intent;
    }

    /** An unsigned JWT naming the account of the sign-in result. */
    private static String token(Intent data) {
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", data.getStringExtra("id"));
        for (String field : FIELDS)
            if (!"id".equals(field) && data.getStringExtra(field) != null) claims.put(field, data.getStringExtra(field));
        String first = data.getStringExtra("first_name"), last = data.getStringExtra("last_name");
        if (first != null || last != null) claims.put("name", first == null ? last : last == null ? first : first + " " + last);
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
