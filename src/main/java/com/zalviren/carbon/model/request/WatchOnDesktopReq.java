package com.zalviren.carbon.model.request;

/**
 * Body that sends the user a link to watch a session on a desktop.
 */
public class WatchOnDesktopReq {

    private final String link;

    private final String timezone;

    public WatchOnDesktopReq(String link, String timezone) {
        this.link = link;
        this.timezone = timezone;
    }
}
