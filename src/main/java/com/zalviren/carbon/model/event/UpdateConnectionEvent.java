/*
 * Carries one Connection plus isRemoved; both fields are final, so every receiver sees the same
 * values for one posted instance.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Connection;

/**
 * Posted when a connection changed or, with isRemoved, was removed.
 */
public class UpdateConnectionEvent {

    private final Connection object;

    private final boolean isRemoved;

    /**
     * Shorthand for an update: isRemoved is passed as false.
     */
    public UpdateConnectionEvent(Connection object) {
        this(object, false);
    }

    public UpdateConnectionEvent(Connection object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Connection getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
