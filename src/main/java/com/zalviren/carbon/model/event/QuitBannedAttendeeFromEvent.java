package com.zalviren.carbon.model.event;

/**
 * Posted when the current attendee was banned from an event, which must then be left.
 */
public class QuitBannedAttendeeFromEvent {

    private final long attendeeId;

    private final long eventId;

    public QuitBannedAttendeeFromEvent(long attendeeId, long eventId) {
        this.attendeeId = attendeeId;
        this.eventId = eventId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public long getEventId() {
        return eventId;
    }
}
