/*
 * Declares the meeting calls. The meeting id appears in the path only when a meeting is cancelled.
 * Offer and respond post to fixed paths and carry everything in their bodies.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.MeetingOfferRequest;
import com.zalviren.carbon.model.request.MeetingRespondRequest;
import com.zalviren.carbon.model.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Meetings between connected users (MeetingInteractorImpl).
 */
public interface MeetingService {

    /**
     * Meeting 9 sends DELETE "v3/meetings/9" with no body.
     */
    @DELETE("v3/meetings/{meetingId}")
    Observable<BaseResponse> cancelMeeting(@Path("meetingId") long meetingId);

    @POST("v3/meetings")
    Observable<BaseResponse> offerMeeting(@Body MeetingOfferRequest request);

    @POST("v3/meetings/respond")
    Observable<BaseResponse> respondMeeting(@Body MeetingRespondRequest request);
}
