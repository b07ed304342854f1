/*
 * One Retrofit POST that sends a ContactRequest body to an attendee, with the event and attendee
 * ids written into the path and a BaseResponse returned.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.ContactRequest;
import com.zalviren.carbon.model.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Messages to an event's attendees (AttendeeInteractorImpl).
 */
public interface AttendeeService {

    @POST("v3/events/{eventId}/attendees/{attendeeId}/contact")
    Observable<BaseResponse> contactAttendee(@Path("eventId") long eventId, @Path("attendeeId") long attendeeId,
                                             @Body ContactRequest request);
}
