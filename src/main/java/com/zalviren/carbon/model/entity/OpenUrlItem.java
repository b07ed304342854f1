package com.zalviren.carbon.model.entity;

/**
 * Something that opens a url, in the app ("inApp") or outside it.
 */
public interface OpenUrlItem {

    String getUrl();

    String getWebPlatform();
}
