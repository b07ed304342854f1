/*
 * Carries one Post and a removal flag, unlike InsertPostItemEvent, which only announces a new post
 * and has no such flag.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Post;

/**
 * Posted when a post changed or, with isRemoved, was removed.
 */
public class UpdatePostItemEvent {

    private final Post object;

    private final boolean isRemoved;

    /**
     * Chains with isRemoved false, so the post counts as changed.
     */
    public UpdatePostItemEvent(Post object) {
        this(object, false);
    }

    public UpdatePostItemEvent(Post object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Post getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
