package com.zalviren.carbon.model.request;

/**
 * Body of a comment on a wall post.
 */
public class CommentRequest {

    private String caption;

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
