/*
 * Retrofit declarations for the event API: event lists and detail, each component's contents,
 * polls and Q&A at three scopes, plus app version, reviews, referral id, rooms and stream
 * watchers. Each fixed path starts with v3/ and no slash, so Retrofit resolves it under the base
 * URL's own path. @Path values are URL-encoded into their placeholders, @Query values are appended
 * and dropped when null, and @Body objects go through the client's converter. Each Observable
 * sends its request when subscribed.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.ContactPlannerRequest;
import com.zalviren.carbon.model.request.JoinEventRequest;
import com.zalviren.carbon.model.request.QARequest;
import com.zalviren.carbon.model.request.ReviewRequest;
import com.zalviren.carbon.model.request.RoomRequest;
import com.zalviren.carbon.model.request.VotePollRequest;
import com.zalviren.carbon.model.request.WatcherRequest;
import com.zalviren.carbon.model.response.AnnouncementListResponse;
import com.zalviren.carbon.model.response.AnnouncementResponse;
import com.zalviren.carbon.model.response.AttendeeResponse;
import com.zalviren.carbon.model.response.AttendeesResponse;
import com.zalviren.carbon.model.response.BasePostResponse;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.ComponentListResponse;
import com.zalviren.carbon.model.response.ComponentResponse;
import com.zalviren.carbon.model.response.DescriptionResponse;
import com.zalviren.carbon.model.response.EventAndCommunityListResponse;
import com.zalviren.carbon.model.response.EventListPageResponse;
import com.zalviren.carbon.model.response.EventResponse;
import com.zalviren.carbon.model.response.ItemResponse;
import com.zalviren.carbon.model.response.ItemsResponse;
import com.zalviren.carbon.model.response.LiveStreamResponse;
import com.zalviren.carbon.model.response.MapListResponse;
import com.zalviren.carbon.model.response.MapResponse;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.QAItemResponse;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.model.response.QAQuestionResponse;
import com.zalviren.carbon.model.response.QrItemResponse;
import com.zalviren.carbon.model.response.ReferIdentifierResponse;
import com.zalviren.carbon.model.response.RegionListResponse;
import com.zalviren.carbon.model.response.RegionResponse;
import com.zalviren.carbon.model.response.RoomResponse;
import com.zalviren.carbon.model.response.SessionResponse;
import com.zalviren.carbon.model.response.SessionsResponse;
import com.zalviren.carbon.model.response.SocialAccountListResponse;
import com.zalviren.carbon.model.response.SocialAccountResponse;
import com.zalviren.carbon.model.response.TrackListResponse;
import com.zalviren.carbon.model.response.TrackResponse;
import com.zalviren.carbon.model.response.UserSpecificResponse;
import com.zalviren.carbon.model.response.VersionCheckResponse;
import com.zalviren.carbon.model.response.WallPostsResponse;
import com.zalviren.carbon.model.response.WatcherResponse;
import com.zalviren.carbon.model.response.WebItemResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * An event and its components, as EventInteractorImpl reads them. Lists that page take the
 * relative path with the page data's next-url suffix (e.g. "?last_id=512") through @Url.
 * Polls and Q&A stand at three scopes: the component, one of its sessions and one of its live
 * streams.
 */
public interface EventService {

    /**
     * The unfiltered list answers with EventAndCommunityListResponse, a different type from the
     * page responses of my, featured, search and access code.
     */
    @GET("v3/events")
    Observable<EventAndCommunityListResponse> getEvents();

    @GET("v3/events/my")
    Observable<EventListPageResponse> getMyEvents();

    @GET("v3/events/featured")
    Observable<EventListPageResponse> getFeaturedEvents();

    /**
     * Each argument becomes a query value; Retrofit drops a null String, while offset is a
     * primitive and always sent, so search("expo", null, 0) requests
     * v3/events/search?query=expo&offset=0.
     */
    @GET("v3/events/search")
    Observable<EventListPageResponse> search(@Query("query") String query, @Query("order_by") String orderBy,
                                             @Query("offset") int offset);

    /**
     * The access code is query-encoded, and the answer is a list page even though one code is
     * looked up.
     */
    @GET("v3/events/access_code")
    Observable<EventListPageResponse> searchWithAccessCode(@Query("access_code") String accessCode);

    /**
     * Path values are written into the template, so getEventDetail(42) requests GET v3/events/42.
     */
    @GET("v3/events/{eventId}")
    Observable<EventResponse> getEventDetail(@Path("eventId") long eventId);

    /**
     * The overview has its own path and a DescriptionResponse, apart from the detail read.
     */
    @GET("v3/events/{eventId}/overview")
    Observable<DescriptionResponse> getEventOverview(@Path("eventId") long eventId);

    /**
     * Event-level user_specific; the overload below adds a component id for the same response
     * type, Java choosing by argument count.
     */
    @GET("v3/events/{eventId}/user_specific")
    Observable<UserSpecificResponse> getUserSpecific(@Path("eventId") long eventId);

    /**
     * Joining posts a JoinEventRequest body and answers with an AttendeeResponse.
     */
    @POST("v3/events/{eventId}/join")
    Observable<AttendeeResponse> joinEvent(@Path("eventId") long eventId, @Body JoinEventRequest request);

    @POST("v3/events/{eventId}/contact")
    Observable<BaseResponse> contactPlanner(@Path("eventId") long eventId, @Body ContactPlannerRequest request);

    @GET
    Observable<AttendeesResponse> getAttendees(@Url String url);

    /**
     * One attendee by event and attendee id, with no component segment, unlike the other detail
     * reads.
     */
    @GET("v3/events/{eventId}/attendees/{attendeeId}")
    Observable<AttendeeResponse> getAttendee(@Path("eventId") long eventId, @Path("attendeeId") long attendeeId);

    /**
     * Lists an event's components; the next call reads one of them by id.
     */
    @GET("v3/events/{eventId}/components")
    Observable<ComponentListResponse> getComponents(@Path("eventId") long eventId);

    @GET("v3/events/{eventId}/components/{componentId}")
    Observable<ComponentResponse> getComponent(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/user_specific")
    Observable<UserSpecificResponse> getUserSpecific(@Path("eventId") long eventId,
                                                     @Path("componentId") long componentId);

    @GET
    Observable<SessionsResponse> getSessions(@Url String url);

    /**
     * getSession(42, 7, 15) requests GET v3/events/42/components/7/sessions/15.
     */
    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}")
    Observable<SessionResponse> getSession(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                           @Path("sessionId") long sessionId);

    @GET
    Observable<ItemsResponse> getItems(@Url String url);

    @GET("v3/events/{eventId}/components/{componentId}/items/{itemId}")
    Observable<ItemResponse> getItem(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                     @Path("itemId") long itemId);

    @GET
    Observable<WallPostsResponse> getWallPosts(@Url String url);

    @GET("v3/events/{eventId}/components/{componentId}/posts/{postId}")
    Observable<BasePostResponse> getWallPost(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                             @Path("postId") long postId);

    /**
     * Announcements, tracks, regions, maps and social accounts each have a list call by event and
     * component and a detail call by one more id.
     */
    @GET("v3/events/{eventId}/components/{componentId}/announcements")
    Observable<AnnouncementListResponse> getAnnouncements(@Path("eventId") long eventId,
                                                          @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/announcements/{announcementId}")
    Observable<AnnouncementResponse> getAnnouncement(@Path("eventId") long eventId,
                                                     @Path("componentId") long componentId,
                                                     @Path("announcementId") long announcementId);

    @GET("v3/events/{eventId}/components/{componentId}/tracks")
    Observable<TrackListResponse> getTracks(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/tracks/{trackId}")
    Observable<TrackResponse> getTrack(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                       @Path("trackId") long trackId);

    @GET("v3/events/{eventId}/components/{componentId}/regions")
    Observable<RegionListResponse> getRegions(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/regions/{regionId}")
    Observable<RegionResponse> getRegion(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                         @Path("regionId") long regionId);

    @GET("v3/events/{eventId}/components/{componentId}/maps")
    Observable<MapListResponse> getMaps(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/maps/{mapId}")
    Observable<MapResponse> getMap(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                   @Path("mapId") long mapId);

    @GET("v3/events/{eventId}/components/{componentId}/social_accounts")
    Observable<SocialAccountListResponse> getSocialAccounts(@Path("eventId") long eventId,
                                                            @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/social_accounts/{socialAccountId}")
    Observable<SocialAccountResponse> getSocialAccount(@Path("eventId") long eventId,
                                                       @Path("componentId") long componentId,
                                                       @Path("socialAccountId") long socialAccountId);

    /**
     * Web item, QR item and live stream use singular path segments and no id of their own: one per
     * component.
     */
    @GET("v3/events/{eventId}/components/{componentId}/web_item")
    Observable<WebItemResponse> getWebItem(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/qr_item")
    Observable<QrItemResponse> getQrItem(@Path("eventId") long eventId, @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/live_stream")
    Observable<LiveStreamResponse> getLiveStream(@Path("eventId") long eventId, @Path("componentId") long componentId);

    /**
     * Component-scope polls: the list, then answers at the literal segment polls/answers, then one
     * poll by id.
     */
    @GET("v3/events/{eventId}/components/{componentId}/polls")
    Observable<PollListResponse> getComponentPollList(@Path("eventId") long eventId,
                                                      @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/polls/answers")
    Observable<PollAnswersResponse> getComponentPollAnswers(@Path("eventId") long eventId,
                                                            @Path("componentId") long componentId);

    /**
     * getComponentPoll(42, 7, 5) requests GET v3/events/42/components/7/polls/5.
     */
    @GET("v3/events/{eventId}/components/{componentId}/polls/{pollId}")
    Observable<PollResponse> getComponentPoll(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                              @Path("pollId") long pollId);

    @POST("v3/events/{eventId}/components/{componentId}/polls/{pollId}/votes")
    Observable<PollResponse> voteComponentPoll(@Body VotePollRequest request, @Path("eventId") long eventId,
                                               @Path("componentId") long componentId, @Path("pollId") long pollId);

    /**
     * Session scope repeats the component poll paths with sessions/{sessionId} inserted after the
     * component.
     */
    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/polls")
    Observable<PollListResponse> getSessionPollList(@Path("eventId") long eventId,
                                                    @Path("componentId") long componentId,
                                                    @Path("sessionId") long sessionId);

    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/polls/answers")
    Observable<PollAnswersResponse> getSessionPollAnswers(@Path("eventId") long eventId,
                                                          @Path("componentId") long componentId,
                                                          @Path("sessionId") long sessionId);

    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/polls/{pollId}")
    Observable<PollResponse> getSessionPoll(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                            @Path("sessionId") long sessionId, @Path("pollId") long pollId);

    @POST("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/polls/{pollId}/votes")
    Observable<PollResponse> voteSessionPoll(@Body VotePollRequest request, @Path("eventId") long eventId,
                                             @Path("componentId") long componentId, @Path("sessionId") long sessionId,
                                             @Path("pollId") long pollId);

    /**
     * Live stream scope uses the plural live_streams with an id, unlike the singular live_stream
     * read above.
     */
    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/polls")
    Observable<PollListResponse> getLiveStreamPollList(@Path("eventId") long eventId,
                                                       @Path("componentId") long componentId,
                                                       @Path("liveStreamId") long liveStreamId);

    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/polls/answers")
    Observable<PollAnswersResponse> getLiveStreamPollAnswers(@Path("eventId") long eventId,
                                                             @Path("componentId") long componentId,
                                                             @Path("liveStreamId") long liveStreamId);

    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/polls/{pollId}")
    Observable<PollResponse> getLiveStreamPoll(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                               @Path("liveStreamId") long liveStreamId, @Path("pollId") long pollId);

    /**
     * The live stream vote needs five values: the body and the event, component, live stream and
     * poll ids.
     */
    @POST("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/polls/{pollId}/votes")
    Observable<PollResponse> voteLiveStreamPoll(@Body VotePollRequest request, @Path("eventId") long eventId,
                                                @Path("componentId") long componentId,
                                                @Path("liveStreamId") long liveStreamId, @Path("pollId") long pollId);

    /**
     * The Q&A item for the component itself, without its question list.
     */
    @GET("v3/events/{eventId}/components/{componentId}/qa")
    Observable<QAItemResponse> getComponentQAItem(@Path("eventId") long eventId, @Path("componentId") long componentId);

    /**
     * updated_at, last_id and limit are boxed, so each may be null and is then left out:
     * getComponentQAList(42, 7, null, 120L, 20) requests
     * v3/events/42/components/7/qa/questions?last_id=120&limit=20.
     */
    @GET("v3/events/{eventId}/components/{componentId}/qa/questions")
    Observable<QAListResponse> getComponentQAList(@Path("eventId") long eventId,
                                                  @Path("componentId") long componentId,
                                                  @Query("updated_at") Long updatedAt, @Query("last_id") Long lastId,
                                                  @Query("limit") Integer limit);

    /**
     * The waiting list takes no paging or time query values, in any of the three scopes.
     */
    @GET("v3/events/{eventId}/components/{componentId}/qa/questions/waiting")
    Observable<QAListResponse> getComponentWaitingQAList(@Path("eventId") long eventId,
                                                         @Path("componentId") long componentId);

    @GET("v3/events/{eventId}/components/{componentId}/qa/questions/{questionId}")
    Observable<QAQuestionResponse> getComponentQaQuestion(@Path("eventId") long eventId,
                                                          @Path("componentId") long componentId,
                                                          @Path("questionId") long questionId);

    /**
     * A question is posted as a QARequest body and answered with a QAQuestionResponse.
     */
    @POST("v3/events/{eventId}/components/{componentId}/qa/questions")
    Observable<QAQuestionResponse> postComponentQA(@Path("eventId") long eventId,
                                                   @Path("componentId") long componentId, @Body QARequest request);

    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/qa")
    Observable<QAItemResponse> getSessionQAItem(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                @Path("sessionId") long sessionId);

    /**
     * Same three optional query values as the component list, with the session id in the path.
     */
    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/qa/questions")
    Observable<QAListResponse> getSessionQAList(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                @Path("sessionId") long sessionId,
                                                @Query("updated_at") Long updatedAt, @Query("last_id") Long lastId,
                                                @Query("limit") Integer limit);

    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/qa/questions/waiting")
    Observable<QAListResponse> getSessionWaitingQAList(@Path("eventId") long eventId,
                                                       @Path("componentId") long componentId,
                                                       @Path("sessionId") long sessionId);

    /**
     * One session question by id; the question id is a path value, not a query.
     */
    @GET("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/qa/questions/{questionId}")
    Observable<QAQuestionResponse> getSessionQaQuestion(@Path("eventId") long eventId,
                                                        @Path("componentId") long componentId,
                                                        @Path("sessionId") long sessionId,
                                                        @Path("questionId") long questionId);

    @POST("v3/events/{eventId}/components/{componentId}/sessions/{sessionId}/qa/questions")
    Observable<QAQuestionResponse> postSessionQA(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                 @Path("sessionId") long sessionId, @Body QARequest request);

    /**
     * Live stream Q&A mirrors the session set, with live_streams/{liveStreamId} in place of the
     * session segment.
     */
    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/qa")
    Observable<QAItemResponse> getLiveStreamQAItem(@Path("eventId") long eventId,
                                                   @Path("componentId") long componentId,
                                                   @Path("liveStreamId") long liveStreamId);

    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/qa/questions")
    Observable<QAListResponse> getLiveStreamQAList(@Path("eventId") long eventId,
                                                   @Path("componentId") long componentId,
                                                   @Path("liveStreamId") long liveStreamId,
                                                   @Query("updated_at") Long updatedAt, @Query("last_id") Long lastId,
                                                   @Query("limit") Integer limit);

    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/qa/questions/waiting")
    Observable<QAListResponse> getLiveStreamWaitingQAList(@Path("eventId") long eventId,
                                                          @Path("componentId") long componentId,
                                                          @Path("liveStreamId") long liveStreamId);

    @GET("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/qa/questions/{questionId}")
    Observable<QAQuestionResponse> getLiveStreamQaQuestion(@Path("eventId") long eventId,
                                                           @Path("componentId") long componentId,
                                                           @Path("liveStreamId") long liveStreamId,
                                                           @Path("questionId") long questionId);

    /**
     * Posting to a live stream puts the body last, as in the component and session posts.
     */
    @POST("v3/events/{eventId}/components/{componentId}/live_streams/{liveStreamId}/qa/questions")
    Observable<QAQuestionResponse> postLiveStreamQA(@Path("eventId") long eventId,
                                                    @Path("componentId") long componentId,
                                                    @Path("liveStreamId") long liveStreamId, @Body QARequest request);

    /**
     * The app id is an int path value, unlike the long ids elsewhere.
     */
    @GET("v3/apps/{appId}/version")
    Observable<VersionCheckResponse> checkAppVersion(@Path("appId") int appId);

    /**
     * The review body comes before the app id, as in the vote methods.
     */
    @POST("v3/apps/{appId}/reviews")
    Observable<BaseResponse> sendAppReview(@Body ReviewRequest request, @Path("appId") int appId);

    /**
     * Takes no arguments; the identifier comes back in a ReferIdentifierResponse.
     */
    @GET("v3/refer_identifier")
    Observable<ReferIdentifierResponse> getReferIdentifier();

    /**
     * Despite its name this is a POST: the RoomRequest goes in the body and a RoomResponse comes
     * back.
     */
    @POST("v3/rooms")
    Observable<RoomResponse> getRoom(@Body RoomRequest request);

    /**
     * Stream watchers are posted as a WatcherRequest to a top-level path outside any event.
     */
    @POST("v3/stream_watchers")
    Observable<WatcherResponse> sendStreamWatcher(@Body WatcherRequest request);
}
