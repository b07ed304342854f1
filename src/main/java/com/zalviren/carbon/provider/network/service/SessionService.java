/*
 * Declares the calls for the signed-in user's actions on one session. Each path starts with
 * "v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/" and Retrofit fills in the
 * three ids. Join, note, rating and reminder are PUTs that replace state. Sending the desktop link
 * is the only POST. The reply types differ by call, so a caller cannot treat the four PUTs alike.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.request.BaseReminderRequest;
import com.zalviren.carbon.model.request.JoinSessionRequest;
import com.zalviren.carbon.model.request.WatchOnDesktopReq;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.BaseSessionExchangeResponse;
import com.zalviren.carbon.model.response.BaseSessionWithExchangeResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The signed-in user's actions on a component's session (SessionInteractorImpl).
 */
public interface SessionService {

    /**
     * Event 12, component 3 and session 70 send PUT "v3/events/12/components/3/sessions/70/join",
     * with the converted JoinSessionRequest as the body.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/join")
    Observable<BaseSessionExchangeResponse> updateJoinStatus(@Path("eventId") long eventId,
                                                             @Path("componentId") long componentId,
                                                             @Path("sessionId") long sessionId,
                                                             @Body JoinSessionRequest request);

    /**
     * Takes the same BaseNoteRequest as ItemService.updateNote, but replies with
     * BaseSessionExchangeResponse, the same type the join call returns.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/note")
    Observable<BaseSessionExchangeResponse> updateNote(@Path("eventId") long eventId,
                                                       @Path("componentId") long componentId,
                                                       @Path("sessionId") long sessionId, @Body BaseNoteRequest request);

    /**
     * Rating and reminder reply with BaseSessionWithExchangeResponse, not with the exchange-only
     * type that join and note return.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/rating")
    Observable<BaseSessionWithExchangeResponse> updateRating(@Path("eventId") long eventId,
                                                             @Path("componentId") long componentId,
                                                             @Path("sessionId") long sessionId,
                                                             @Body BaseRateRequest request);

    /**
     * The reminder state travels in the body and the path names only the session, so one call both
     * sets and clears the reminder, whichever state the body holds.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/reminder")
    Observable<BaseSessionWithExchangeResponse> updateReminder(@Path("eventId") long eventId,
                                                               @Path("componentId") long componentId,
                                                               @Path("sessionId") long sessionId,
                                                               @Body BaseReminderRequest request);

    /**
     * A POST whose reply is the plain BaseResponse, with no session data to merge back.
     */
    @POST("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/watch_on_desktop")
    Observable<BaseResponse> sendWatchOnDesktopLink(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                    @Path("sessionId") long sessionId, @Body WatchOnDesktopReq request);
}
