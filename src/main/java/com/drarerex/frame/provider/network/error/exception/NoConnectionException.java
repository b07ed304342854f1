package com.drarerex.frame.provider.network.error.exception;

import java.io.IOException;

/**
 * The device has no network for the request.
 */
public class NoConnectionException extends IOException {

    public NoConnectionException() {
        super();
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
