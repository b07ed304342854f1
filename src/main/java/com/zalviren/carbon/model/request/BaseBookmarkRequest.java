package com.zalviren.carbon.model.request;

/**
 * Body that bookmarks something or removes its bookmark.
 */
public class BaseBookmarkRequest {

    private final boolean bookmark;

    public BaseBookmarkRequest(boolean bookmark) {
        this.bookmark = bookmark;
    }
}
