/*
 * Gson fills the event from the "event" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Event;

/**
 * One event.
 */
public class EventResponse extends BaseResponse {

    private Event event;

    public Event getEvent() {
        return event;
    }
}
