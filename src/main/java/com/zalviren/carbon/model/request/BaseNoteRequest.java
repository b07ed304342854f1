package com.zalviren.carbon.model.request;

/**
 * Body that saves the user's note on something.
 */
public class BaseNoteRequest {

    private final String note;

    public BaseNoteRequest(String note) {
        this.note = note;
    }
}
