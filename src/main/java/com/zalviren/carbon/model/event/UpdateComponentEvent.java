package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Component;

/**
 * Posted when a component changed or, with isRemoved, was removed.
 */
public class UpdateComponentEvent {

    private final Component object;

    private final boolean isRemoved;

    private final boolean notifyUser;

    public UpdateComponentEvent(Component object) {
        this(object, false);
    }

    public UpdateComponentEvent(Component object, boolean isRemoved) {
        this(object, isRemoved, false);
    }

    /**
     * @param notifyUser whether the change is one the user should be told of.
     */
    public UpdateComponentEvent(Component object, boolean isRemoved, boolean notifyUser) {
        this.object = object;
        this.isRemoved = isRemoved;
        this.notifyUser = notifyUser;
    }

    public Component getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public boolean isNotifyUser() {
        return notifyUser;
    }
}
