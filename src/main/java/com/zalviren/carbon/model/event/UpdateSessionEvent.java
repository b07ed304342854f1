package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Session;

/**
 * Posted when a session changed or, with isRemoved, was removed.
 */
public class UpdateSessionEvent {

    private final Session object;

    private final boolean isRemoved;

    private final boolean notifyUser;

    public UpdateSessionEvent(Session object) {
        this(object, false);
    }

    public UpdateSessionEvent(Session object, boolean isRemoved) {
        this(object, isRemoved, false);
    }

    /**
     * @param notifyUser whether the change is one the user should be told of.
     */
    public UpdateSessionEvent(Session object, boolean isRemoved, boolean notifyUser) {
        this.object = object;
        this.isRemoved = isRemoved;
        this.notifyUser = notifyUser;
    }

    public Session getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public boolean isNotifyUser() {
        return notifyUser;
    }
}
