// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): what a failed
// login or Graph request reports.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
