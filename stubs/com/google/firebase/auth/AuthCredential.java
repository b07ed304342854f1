// Stand-in for Firebase Auth (not served): what a provider hands over to sign in with.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class AuthCredential {

    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    @NonNull
    public String getProvider() {
        return provider;
    }
}
