package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

/**
 * How far loading (or removing) an event has come: progress steps out of total. The event is
 * given once it has been loaded.
 */
public class EventProgress {

    @Nullable
    private final Event event;

    private final int total;

    private final int progress;

    public EventProgress(int total, int progress) {
        this(null, total, progress);
    }

    public EventProgress(@Nullable Event event, int total, int progress) {
        this.event = event;
        this.total = total;
        this.progress = progress;
    }

    @Nullable
    public Event getEvent() {
        return event;
    }

    public int getTotal() {
        return total;
    }

    public int getProgress() {
        return progress;
    }
}
