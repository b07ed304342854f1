package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Post;

/**
 * Posted when a new wall post was created, so that the wall list inserts it.
 */
public class InsertPostItemEvent {

    private final Post post;

    public InsertPostItemEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
