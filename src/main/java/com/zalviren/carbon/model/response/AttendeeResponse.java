package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Attendee;

/**
 * One attendee; also the answer to joining an event.
 */
public class AttendeeResponse extends BaseResponse {

    private Attendee attendee;

    public Attendee getAttendee() {
        return attendee;
    }
}
