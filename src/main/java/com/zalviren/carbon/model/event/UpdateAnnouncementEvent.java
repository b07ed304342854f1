/*
 * Immutable payload pairing one Announcement with a removal flag; receivers read getObject for the
 * item and isRemoved to tell a deletion from an update.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Announcement;

/**
 * Posted when a announcement changed or, with isRemoved, was removed.
 */
public class UpdateAnnouncementEvent {

    private final Announcement object;

    private final boolean isRemoved;

    /**
     * Delegates with false, so this form only reports a change.
     */
    public UpdateAnnouncementEvent(Announcement object) {
        this(object, false);
    }

    public UpdateAnnouncementEvent(Announcement object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Announcement getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
