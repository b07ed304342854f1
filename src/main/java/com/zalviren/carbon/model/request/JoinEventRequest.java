package com.zalviren.carbon.model.request;

/**
 * Body that joins an event, with its passphrase when it has one.
 */
public class JoinEventRequest {

    private String passphrase;

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }
}
