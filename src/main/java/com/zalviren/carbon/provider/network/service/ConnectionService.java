/*
 * Retrofit declarations for connections under v3/connections: lists of accepted, incoming and
 * outgoing connections, one connection by id, adding with a request body, note and bookmark
 * updates by PUT, removal by DELETE and export by POST. A meetings list sits here too, under its
 * own path.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.AddConnectionRequest;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.ExportConnectionRequest;
import com.zalviren.carbon.model.response.BaseConnectionResponse;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.ConnectionListResponse;
import com.zalviren.carbon.model.response.MeetingListResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The signed-in user's connections, keyed by the connected user's id (ConnectionInteractorImpl).
 */
public interface ConnectionService {

    @GET("v3/connections")
    Observable<ConnectionListResponse> getAcceptedConnections();

    /**
     * The only path here outside v3/connections; it returns a MeetingListResponse.
     */
    @GET("v3/meetings")
    Observable<MeetingListResponse> getUserMeetings();

    @GET("v3/connections/incoming")
    Observable<ConnectionListResponse> getIncomingConnections();

    @GET("v3/connections/outgoing")
    Observable<ConnectionListResponse> getOutgoingConnections();

    @GET("v3/connections/{userId}")
    Observable<BaseConnectionResponse> getConnection(@Path("userId") long connectedUserId);

    /**
     * The new connection's target travels in the AddConnectionRequest body, not in the path.
     */
    @POST("v3/connections")
    Observable<BaseConnectionResponse> addConnection(@Body AddConnectionRequest request);

    @PUT("v3/connections/{userId}/note")
    Observable<BaseConnectionResponse> updateNote(@Path("userId") long connectedUserId, @Body BaseNoteRequest request);

    @PUT("v3/connections/{userId}/bookmark")
    Observable<BaseConnectionResponse> updateBookmark(@Path("userId") long connectedUserId,
                                                      @Body BaseBookmarkRequest request);

    @DELETE("v3/connections/{userId}")
    Observable<BaseResponse> removeConnection(@Path("userId") long connectedUserId);

    /**
     * Export posts an ExportConnectionRequest and gets back only a BaseResponse.
     */
    @POST("v3/connections/export")
    Observable<BaseResponse> exportConnections(@Body ExportConnectionRequest request);
}
