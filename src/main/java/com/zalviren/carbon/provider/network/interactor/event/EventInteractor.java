/*
 * Gathers event operations behind one interface: network reads of events and of each component's
 * contents, poll and Q&A calls, loading and removal of a whole event, reviews, and local Realm
 * queries. Network and lifecycle work comes back as Single or Completable, except
 * getDatabaseReferenceEventDependent. Local reads take a Realm from the caller, and the
 * RealmResults and RealmQuery objects they give belong to that Realm's thread and stop working
 * once it closes. Some calls also take an OnAsyncSetter, which can hand the caller EventProgress
 * values or a String apart from the main result.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.QrItem;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.QAItemResponse;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.model.response.QAQuestionResponse;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public interface EventInteractor {

    /* NETWORK, cached in Realm */

    Single<List<Event>> getEvents();

    /**
     * The flag lets a caller ask for the cached list; the no-argument overload leaves that choice
     * to the implementation.
     */
    Single<List<Event>> getEvents(boolean fromCache);

    Single<List<Event>> getMyEvents();

    Single<List<Event>> getFeaturedEvents();

    /**
     * offset is a primitive int, so it always has a value; the three arguments match the query,
     * order_by and offset parameters of EventService.search in type.
     */
    Single<List<Event>> search(String queryString, String orderBy, int offset);

    /**
     * Resolves an access code to a single Event, whereas EventService.searchWithAccessCode answers
     * with a list page.
     */
    Single<Event> searchWithAccessCode(String accessCode);

    Single<Event> getEventDetail(long eventId);

    Single<Description> getEventOverview(Event event);

    /**
     * The passphrase goes along with the join, and the Single emits a User rather than the Event.
     */
    Single<User> joinEvent(Event event, String passphrase);

    Completable contactPlanner(long eventId, String message);

    Single<String> checkAppVersion();

    Single<String> getReferIdentifier();

    /**
     * ShakeInteractorImpl.getRoomId passes its coordinates straight here; both travel as Strings,
     * so no number formatting happens at this boundary.
     */
    Single<String> getRoomId(String latitude, String longitude);

    Completable checkHasCommunity();

    /**
     * Emits an androidx Pair whose first is a Boolean and whose second is an Event; EventProgress
     * values go to the setter, apart from the Single's one value.
     */
    Single<Pair<Boolean, Event>> checkBadgeUpdate(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter);

    Single<Boolean> checkHardRefresh(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter);

    /**
     * From here to getWallPost most kinds come as a pair: the list for an event and component, and
     * one entry by a further id. Web item, QR item and live stream have no id of their own, one
     * per component.
     */
    Single<List<Component>> getComponents(long eventId);

    Single<Component> getComponent(long eventId, long componentId);

    Single<List<Session>> getSessions(long eventId, long componentId);

    Single<Session> getSession(long eventId, long componentId, long sessionId);

    Single<List<Item>> getItems(long eventId, long componentId);

    Single<Item> getItem(long eventId, long componentId, long itemId);

    /**
     * Attendees hang off the event alone, with no component id, unlike the other component lists.
     */
    Single<List<Attendee>> getAttendees(long eventId);

    Single<Attendee> getAttendee(long eventId, long attendeeId);

    Single<List<Announcement>> getAnnouncements(long eventId, long componentId);

    Single<Announcement> getAnnouncement(long eventId, long componentId, long announcementId);

    Single<List<Track>> getTracks(long eventId, long componentId);

    Single<Track> getTrack(long eventId, long componentId, long trackId);

    Single<List<Region>> getRegions(long eventId, long componentId);

    Single<Region> getRegion(long eventId, long componentId, long regionId);

    Single<List<Map>> getMaps(long eventId, long componentId);

    Single<Map> getMap(long eventId, long componentId, long mapId);

    Single<List<SocialAccount>> getSocialAccounts(long eventId, long componentId);

    Single<SocialAccount> getSocialAccount(long eventId, long componentId, long socialAccountId);

    Single<WebItem> getWebItem(long eventId, long componentId);

    Single<QrItem> getQrItem(long eventId, long componentId);

    Single<LiveStream> getLiveStream(long eventId, long componentId);

    Single<List<Post>> getWallPosts(long eventId, long componentId);

    Single<List<Post>> getWallPosts(long eventId, long componentId, String nextUrl);

    Single<List<Post>> getWallPosts(long eventId, long componentId, String nextUrl, OnAsyncSetter<String> nextUrlSetter);

    Single<Post> getWallPost(long eventId, long componentId, long postId);

    /* POLLS AND Q&A: a session id above 0 wins over a live stream id above 0, else the component */

    Single<PollResponse> getPoll(long eventId, long componentId, Long sessionId, Long liveStreamId, long pollId);

    /**
     * Unlike getPoll, the poll id and option id are boxed Longs here, so the signature accepts
     * null for both.
     */
    Single<PollResponse> submitPollAnswer(long eventId, long componentId, Long sessionId, Long liveStreamId, Long pollId,
                                          Long optionId);

    Single<PollAnswersResponse> getPollAnswers(long eventId, long componentId, Long sessionId, Long liveStreamId);

    Single<PollListResponse> getPollList(long eventId, long componentId, Long sessionId, Long liveStreamId);

    /**
     * Session and live stream ids are marked nullable here; the poll methods take the same boxed
     * Longs without the annotation.
     */
    Single<QAItemResponse> getQaItem(long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId);

    Single<QAListResponse> getQaList(long eventId, long componentId, Long sessionId, Long liveStreamId);

    /**
     * Adds afterId and qId, both nullable. The EventService question lists take updated_at,
     * last_id and limit as boxed query values that Retrofit leaves out when null.
     */
    Single<QAListResponse> getQaList(long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId,
                                     @Nullable Long afterId, @Nullable Long qId);

    Single<QAListResponse> getWaitingQaList(long eventId, long componentId, Long sessionId, Long liveStreamId);

    Single<QAQuestionResponse> getQaQuestion(long eventId, long componentId, @Nullable Long sessionId,
                                             @Nullable Long liveStreamId, long questionId);

    /**
     * Argument order differs from its neighbours: the message and anonymity flag come first, the
     * event, component and scope ids last.
     */
    Single<Question> askQuestion(String message, boolean isAnonymous, long eventId, long componentId,
                                 @Nullable Long sessionId, @Nullable Long liveStreamId);

    /**
     * Takes a provider String and an id and emits a Long; EventService.sendStreamWatcher posts a
     * WatcherRequest to v3/stream_watchers.
     */
    Single<Long> sendStreamWatcher(String provider, long id);

    /* LIFECYCLE */

    Single<Event> loadEventCompletely(long eventId);

    /**
     * The four loadEventCompletely overloads cover every combination of the boolean flag and the
     * EventProgress setter around the event id.
     */
    Single<Event> loadEventCompletely(long eventId, boolean willBeAddedMyEvents);

    Single<Event> loadEventCompletely(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter);

    Single<Event> loadEventCompletely(long eventId, boolean willBeAddedMyEvents,
                                      OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter);

    Completable removeEventCompletely(long eventId);

    /**
     * Same as the one-argument removal but with a setter for EventProgress values.
     */
    Completable removeEventCompletely(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter);

    /**
     * Both component removals take only the component id, with no event id.
     */
    Completable removeComponentWithItsMembers(long componentId);

    Completable removeComponentMembers(long componentId);

    Completable subscribeToEvent(long eventId);

    Completable unsubscribeFromEvent(long eventId);

    Completable sendAppReview(boolean isPositive, String feedback);

    Completable sendAppReview(boolean isPositive, String feedback, String triggerType, long submitTime);

    /**
     * The fullest sendAppReview adds an event id, a trigger type and a long submit time;
     * EventService.sendAppReview sends a ReviewRequest body under an int app id path.
     */
    Completable sendAppReview(boolean isPositive, long eventId, String feedback, String triggerType, long submitTime);

    /**
     * Returned directly, not wrapped in Rx, so the caller gets the Firebase reference at once on
     * its own thread.
     */
    DatabaseReference getDatabaseReferenceEventDependent();

    /* LOCAL */

    Single<RealmResults<Event>> getCommunityList(Realm realm);

    Single<RealmResults<Event>> getCurrentAndUpcomingEventList(Realm realm);

    Single<RealmResults<Event>> getPastEventList(Realm realm);

    /**
     * These three take a Realm and emit one Boolean each, so a caller can test for rows without
     * keeping RealmResults.
     */
    Single<Boolean> hasCommunity(Realm realm);

    Single<Boolean> hasCurrentAndUpcomingEvent(Realm realm);

    Single<Boolean> hasPastEvent(Realm realm);

    /**
     * Overloads the network getMyEvents by its Realm parameter, but emits RealmMyEvents rows, not
     * Event.
     */
    Single<RealmResults<RealmMyEvents>> getMyEvents(Realm realm);

    Single<RealmResults<RealmFeaturedEvents>> getFeaturedEvents(Realm realm);

    Single<RealmResults<Component>> getComponents(Realm realm, long eventId);

    /**
     * Returns a RealmQuery unwrapped, so the caller can add conditions before running it; the
     * query is bound to the given Realm's thread.
     */
    RealmQuery<Component> getComponentsQuery(Realm realm, long eventId);

    RealmQuery<Component> getComponentsQuery(Realm realm, long eventId, boolean hidden);

    Single<RealmResults<Announcement>> getComponentAnnouncements(Realm realm, long componentId);

    Single<RealmResults<Announcement>> getEventAnnouncements(Realm realm, long eventId);

    Single<RealmResults<Announcement>> getEventAnnouncements(Realm realm, long eventId, boolean hidden);

    Single<RealmResults<Attendee>> getComponentAttendees(Realm realm, long componentId);

    /**
     * The two Copy methods take no Realm and give an ArrayList rather than RealmResults, so the
     * caller has no Realm of its own to keep open for the call.
     */
    Single<ArrayList<Attendee>> getComponentAttendeesCopy(long componentId);

    Single<RealmResults<Attendee>> getEventAttendees(Realm realm, long eventId);

    Single<RealmResults<Attendee>> getEventAttendees(Realm realm, long eventId, boolean hidden);

    /**
     * Unlike getComponentsQuery, these attendee queries arrive inside a Single.
     */
    Single<RealmQuery<Attendee>> getEventAttendeesQuery(Realm realm, long eventId);

    Single<RealmQuery<Attendee>> getEventAttendeesQuery(Realm realm, long eventId, boolean hidden);

    Single<RealmResults<Item>> getComponentItems(Realm realm, long componentId);

    /**
     * Event-wide items are filtered by an int component type rather than by one component id.
     */
    Single<RealmResults<Item>> getEventItems(Realm realm, long eventId, int componentType);

    Single<RealmResults<Item>> getEventItems(Realm realm, long eventId, int componentType, boolean hidden);

    Single<RealmResults<LiveStream>> getComponentLiveStreamList(Realm realm, long componentId);

    /**
     * Map here is the imported model entity, which shadows java.util.Map in this file; this call
     * emits a List, not RealmResults.
     */
    Single<List<Map>> getComponentMaps(Realm realm, long componentId);

    Single<RealmResults<Post>> getComponentPosts(Realm realm, long componentId);

    /**
     * The limit and createdBefore overloads narrow the same component post read by an int count
     * and a long bound.
     */
    Single<RealmResults<Post>> getComponentPosts(Realm realm, long componentId, int limit);

    Single<RealmResults<Post>> getComponentPosts(Realm realm, long componentId, int limit, long createdBefore);

    Single<RealmResults<Region>> getComponentRegions(Realm realm, long componentId);

    Single<RealmResults<Session>> getComponentSessions(Realm realm, long componentId);

    Single<ArrayList<Session>> getComponentSessionsCopy(long componentId);

    Single<RealmResults<Session>> getEventSessions(Realm realm, long eventId);

    Single<RealmResults<Session>> getEventSessions(Realm realm, long eventId, boolean hidden);

    Single<RealmResults<SocialAccount>> getComponentSocialAccountList(Realm realm, long componentId);

    Single<RealmResults<Track>> getComponentTracks(Realm realm, long componentId);

    Single<RealmResults<WebItem>> getComponentWebItems(Realm realm, long componentId);

    /**
     * Badges are read per event, with no overload taking a hidden flag.
     */
    Single<RealmResults<Badge>> getEventBadges(Realm realm, long eventId);
}
