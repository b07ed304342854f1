package com.zalviren.carbon.model.request;

/**
 * Body that reports a viewer of a stream.
 */
public class WatcherRequest {

    private final String provider;

    private final long id;

    public WatcherRequest(String provider, long id) {
        this.provider = provider;
        this.id = id;
    }
}
