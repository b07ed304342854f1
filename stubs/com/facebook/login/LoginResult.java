// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): a successful
// login, handed to the callback that LoginManager registered.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
