/*
 * Immutable wrapper of one Item and a removal flag; a receiver checks isRemoved to tell a removal
 * from a change.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Item;

/**
 * Posted when a item changed or, with isRemoved, was removed.
 */
public class UpdateListItemEvent {

    private final Item object;

    private final boolean isRemoved;

    /**
     * Passes false on, so only the second constructor can mark a removal.
     */
    public UpdateListItemEvent(Item object) {
        this(object, false);
    }

    public UpdateListItemEvent(Item object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public Item getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
