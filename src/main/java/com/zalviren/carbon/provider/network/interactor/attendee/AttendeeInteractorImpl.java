/*
 * Sends a contact message to one attendee of an event through the remote AttendeeService. It
 * completes once the service emits exactly one response, discards that response, and fails
 * otherwise.
 */
package com.zalviren.carbon.provider.network.interactor.attendee;

import com.zalviren.carbon.model.request.ContactRequest;
import com.zalviren.carbon.provider.network.service.AttendeeService;

import io.reactivex.Completable;
import io.reactivex.Single;

public class AttendeeInteractorImpl implements AttendeeInteractor {

    private final Single<AttendeeService> attendeeServiceSingle;

    public AttendeeInteractorImpl(Single<AttendeeService> attendeeServiceSingle) {
        this.attendeeServiceSingle = attendeeServiceSingle;
    }

    @Override public Completable contact(long eventId, long attendeeId, String message) {
        return attendeeServiceSingle
            .flatMap(service -> service
                .contactAttendee(eventId, attendeeId, new ContactRequest(message))
                .singleOrError()
            ).ignoreElement();
    }
}
