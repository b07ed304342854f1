/*
 * Immutable payload holding one Attendee and a removal flag, both fixed at construction; nothing
 * can alter them after the event is posted.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Attendee;

/**
 * Posted when a attendee changed or, with isRemoved, was removed.
 */
public class UpdateAttendeeEvent {

    private final Attendee object;

    private final boolean isRemoved;

    /**
     * Chains to the two-argument constructor with isRemoved false.
     */
    public UpdateAttendeeEvent(Attendee object) {
        this(object, false);
    }

    public UpdateAttendeeEvent(Attendee object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Attendee getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
