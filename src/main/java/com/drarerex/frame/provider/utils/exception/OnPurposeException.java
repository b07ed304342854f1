package com.drarerex.frame.provider.utils.exception;

/**
 * An error that the app raises on purpose, to be shown to the user: a code, a title, a message
 * and any data that goes with it.
 */
public class OnPurposeException extends RuntimeException {

    private final int code;
    private final String title;
    private final Object data;

    public OnPurposeException(String message) {
        this(-1, null, message, null);
    }

    public OnPurposeException(int code, String message) {
        this(code, null, message, null);
    }

    public OnPurposeException(int code, String title, String message) {
        this(code, title, message, null);
    }

    public OnPurposeException(String title, String message, Object data) {
        this(-1, title, message, data);
    }

    private OnPurposeException(int code, String title, String message, Object data) {
        super(message);
        this.code = code;
        this.title = title;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }
}
