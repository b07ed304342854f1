/*
 * Paged: the attendees sit beside the inherited page_data, so the caller can ask for the next
 * page.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Attendee;

import java.util.List;

/**
 * A page of an event's attendees.
 */
public class AttendeesResponse extends BasePageDataResponse {

    private List<Attendee> attendees;

    public List<Attendee> getAttendees() {
        return attendees;
    }
}
