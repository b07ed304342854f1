/*
 * Holds one LiveStream and whether it was removed, both final; getObject returns the instance
 * given to the constructor, which is null if null was passed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.LiveStream;

/**
 * Posted when a liveStream changed or, with isRemoved, was removed.
 */
public class UpdateLiveStreamEvent {

    private final LiveStream object;

    private final boolean isRemoved;

    /**
     * Delegates with isRemoved false, marking an ordinary change.
     */
    public UpdateLiveStreamEvent(LiveStream object) {
        this(object, false);
    }

    public UpdateLiveStreamEvent(LiveStream object, boolean isRemoved) {
        this.object = object;
        this.isRemoved = isRemoved;
    }

    public LiveStream getObject() {
        return object;
    }

    public boolean isRemoved() {
        return isRemoved;
    }
}
