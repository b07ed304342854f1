// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): why a Graph
// request failed.
package com.facebook;

public final class FacebookRequestError {

    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public FacebookException getException() {
        return new FacebookException("(#" + errorCode + ") " + errorMessage);
    }

    @Override
    public String toString() {
        return "FacebookRequestError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
