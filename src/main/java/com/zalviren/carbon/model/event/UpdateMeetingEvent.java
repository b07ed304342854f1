/*
 * Immutable event object: one Meeting and a removal flag, set once in the constructor and exposed
 * through two plain getters.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Meeting;

/**
 * Posted when a meeting changed or, with isRemoved, was removed.
 */
public class UpdateMeetingEvent {

    private final Meeting object;

    private final boolean isRemoved;

    /**
     * Same as passing false for isRemoved, the usual form for an update.
     */
    public UpdateMeetingEvent(Meeting object) {
        this(object, false);
    }

    public UpdateMeetingEvent(Meeting object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Meeting getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
