package com.drarerex.frame.provider.utils.exception;

import java.io.IOException;

/**
 * An HTTP error answer of the server, with its code.
 */
public class ServerException extends IOException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
