package com.zalviren.carbon.model.chatkit.entity;

/**
 * A picture or video attached to a chat message or shown for a conversation or a user: its url
 * (encrypted while a message is stored).
 */
public class Image {

    private String url;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
