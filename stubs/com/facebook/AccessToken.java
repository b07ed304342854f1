// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): the access
// token of a login. The token is an unsigned JWT naming the account ("sub", "email", "name",
// "first_name", "last_name", "picture"), which GraphRequest answers from and the Firebase Auth
// stand-in signs in as (see login.LoginManager).
package com.facebook;

import androidx.annotation.Nullable;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token of the last login, or null after logOut. */
    @Nullable
    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
