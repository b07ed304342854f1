/*
 * One Completable call that sends a message to an event's attendee.
 */
package com.zalviren.carbon.provider.network.interactor.attendee;

import io.reactivex.Completable;

public interface AttendeeInteractor {

    Completable contact(long eventId, long attendeeId, String message);
}
