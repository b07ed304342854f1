package com.drarerex.frame.provider.utils.exception;

import java.io.IOException;

/**
 * An answer that refuses the credentials (unauthorised), with its code.
 */
public class AuthException extends IOException {

    private final int code;

    public AuthException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
