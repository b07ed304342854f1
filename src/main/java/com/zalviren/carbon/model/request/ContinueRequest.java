package com.zalviren.carbon.model.request;

/**
 * Body that asks whether a user exists for the given e-mail and sign-in provider.
 */
public class ContinueRequest {

    private final String email;

    private final String provider;

    private final String token;

    public ContinueRequest(String email, String provider, String token) {
        this.email = email;
        this.provider = provider;
        this.token = token;
    }
}
