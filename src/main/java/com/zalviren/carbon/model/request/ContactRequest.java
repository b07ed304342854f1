package com.zalviren.carbon.model.request;

/**
 * Body of a message to an attendee.
 */
public class ContactRequest {

    private final String message;

    public ContactRequest(String message) {
        this.message = message;
    }
}
