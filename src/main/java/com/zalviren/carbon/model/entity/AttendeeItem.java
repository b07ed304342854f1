package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.SelectionItemCallback;

/**
 * A person shown in attendee lists: an attendee of an event or a connection. Only attendees can
 * be banned; for anything else the banned flag reads false.
 */
public interface AttendeeItem extends SelectionItemCallback {

    long getId();

    User getUser();

    boolean isFriend();

    boolean isPending();

    boolean isSourceMyself();

    default boolean isBanned() {
        return AttendeeItemDefaults.$default$isBanned(this);
    }

    default void setBanned(boolean banned) {
        AttendeeItemDefaults.$default$setBanned(this, banned);
    }
}
