/*
 * Pairs one Poll with isRemoved; both are final, so the flag a receiver reads is the one given
 * when the event was built.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Poll;

/**
 * Posted when a poll changed or, with isRemoved, was removed.
 */
public class UpdatePollEvent {

    private final Poll object;

    private final boolean isRemoved;

    /**
     * Defaults the flag to false.
     */
    public UpdatePollEvent(Poll object) {
        this(object, false);
    }

    public UpdatePollEvent(Poll object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Poll getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
