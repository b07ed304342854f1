package com.zalviren.carbon.model.event;

/**
 * Posted when the attendee list of the event changed.
 */
public class UpdateAttendeeListEvent {
}
