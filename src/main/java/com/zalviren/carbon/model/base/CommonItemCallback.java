package com.zalviren.carbon.model.base;

/**
 * An item shown with a name and a picture that opens a url on the given web platform.
 */
public interface CommonItemCallback {

    String getName();

    String getPictureUrl();

    String getUrl();

    String getWebPlatform();
}
