package com.zalviren.carbon.model.entity;

/**
 * A link that opens an item or a session of the app ("item", "session"), or else its url.
 */
public interface InternalLinkItem extends OpenUrlItem {

    long getTargetId();

    String getTargetType();
}
