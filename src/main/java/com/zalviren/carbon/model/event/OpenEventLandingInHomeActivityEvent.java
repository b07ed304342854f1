package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the landing page of the given event.
 */
public class OpenEventLandingInHomeActivityEvent {

    private final long eventId;

    public OpenEventLandingInHomeActivityEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
