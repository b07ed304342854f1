package com.zalviren.carbon.provider.network.interactor.event;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent;
import com.zalviren.carbon.model.event.UpdateComponentListEvent;
import com.zalviren.carbon.model.request.ContactPlannerRequest;
import com.zalviren.carbon.model.request.QARequest;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.error.InternalServerErrorManager;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves event data from the network service and the Firebase badge nodes, saves results to Realm,
 * and reads stored rows back for local queries.
 */
public class EventInteractorImpl implements EventInteractor {

    /**
     * The tag uses the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private final Single<EventService> eventServiceSingle;

    private final DatabaseReference databaseReferenceRoot;

    private final DatabaseReference databaseReferenceEvent;

    @Override
    public Single<Question> askQuestion(String message, boolean isAnonymous, long eventId, long componentId, @Nullable
            Long sessionId, @Nullable Long liveStreamId) {
        return eventServiceSingle.flatMap(service -> {
            QARequest qaRequest = new QARequest(message, isAnonymous);
            // A session id takes precedence over a live stream id. Null or non-positive ids count
            // as not given. With neither present, the question is posted to the component.
            if (sessionId != null && sessionId > 0)
                return service.postSessionQA(eventId, componentId, sessionId, qaRequest).F();
            else if (liveStreamId != null && liveStreamId > 0)
                return service.postLiveStreamQA(eventId, componentId, liveStreamId, qaRequest).F();
            else
                return service.postComponentQA(eventId, componentId, qaRequest).F();

        }).flatMap(qaResponse -> {
            Question question = qaResponse.getQuestion();
            if (question != null) return Single.just(question);
            // RxJava 2 forbids null values in a Single, so a response without a question fails the
            // chain with this exception instead of emitting null.
            throw new RuntimeException("Question in the response is null");
        });
    }

    @Override
    public Single<String> checkAppVersion() {
        // The app id is sent and the response goes through onVersionCheckResponse. Failures are
        // handled by onCheckAppVersionError.
        return eventServiceSingle.flatMap(service -> service.checkAppVersion(CarbonAppInfoHelper.getAppId()).F())
                .flatMap(this::onVersionCheckResponse)
                .onErrorResumeNext(this::onCheckAppVersionError);
    }

    /**
     * This method is synchronized, so concurrent callers build their badge call lists one at a
     * time.
     */
    @Override
    public synchronized Single<Pair<Boolean, Event>> checkBadgeUpdate(long eventId, OnAsyncSetter<EventProgress>
            eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "checkBadgeUpdate() called with: " +
                "eventId = [" + eventId + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        // With no network, no badge node is read and the result is (false, null), so callers must
        // allow a null event.
        if (!NetworkUtil.isNetworkAvailable()) return Single.just(new Pair<>(false, null));

        List<Single<Boolean>> executionCalls = new ArrayList<>();
        DatabaseReference databaseReferenceEventBadge = this.databaseReferenceEvent.child(String.valueOf(eventId))
                .child("badge");

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "track"));

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "announcement"));

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "component"));

        // Only the attendee badge check receives the progress setter.
        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "attendee", eventProgressOnAsyncSetter));

        // A one-element array lets the lambda below share a mutable counter, because Java lambdas
        // capture only effectively final locals.
        int[] index = new int[1];

        Arrays.fill(index, 0);

        // Holds one flag per badge call, four here. Its length is taken from executionCalls, so
        // adding a call above keeps the two in step.
        final boolean[] gotValue = new boolean[executionCalls.size()];

        Arrays.fill(gotValue, false);

        return Single.d(executionCalls)
                .i(visited -> storeFlagAtIndex(gotValue, index, visited))
                .u()
                .flatMap(visited -> fetchEventIfUpdated(gotValue, eventId, visited));
    }

    @Override
    public Single<Boolean> checkHardRefresh(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Single<Boolean> hardRefreshSetter = checkHardRefresh(eventId, databaseReferenceRoot, eventProgressOnAsyncSetter);
        // The hard refresh check runs first, and its result is passed to the user-dependent check.
        return hardRefreshSetter.flatMap(visited -> checkUserDependentRefresh(eventId, eventProgressOnAsyncSetter, visited));
    }

    @Override
    public Completable checkHasCommunity() {
        return RealmInteractorImpl.getRealmInstance()
                .flatMap(this::hasCommunity).flatMapCompletable(callForLocal -> Completable.create(e -> {
                    // The local flag is overwritten and the bus event posted only when the server
                    // value differs from it. An unchanged value posts nothing.
                    boolean isLocalCommunityExist = EventHelper.hasCommunity();
                    boolean isServerCommunityExist = callForLocal;
                    boolean hasCommunityChanged = isLocalCommunityExist != isServerCommunityExist;
                    if (hasCommunityChanged) {
                        EventHelper.setHasCommunity(isServerCommunityExist);
                        postBusEvent(new UpdateCommunityExistenceEvent(isServerCommunityExist));
                        e.onComplete();
                    }
                    e.onComplete();
                }));
    }

    @Override
    public Completable contactPlanner(long eventId, String message) {
        ContactPlannerRequest contactPlannerRequest = new ContactPlannerRequest();
        contactPlannerRequest.setEmail(message);
        return eventServiceSingle.flatMap(service -> service.contactPlanner(eventId, contactPlannerRequest).F())
                .r();
    }

    @Override
    public Single<Announcement> getAnnouncement(long eventId, long componentId, long announcementId) {
        return eventServiceSingle.flatMap(service -> service.getAnnouncement(eventId, componentId, announcementId).F())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getAnnouncement()));
    }

    @Override
    public Single<List<Announcement>> getAnnouncements(long eventId, long modifiedEpochSecond) {
        Single<List<Announcement>> network = eventServiceSingle.flatMap(service -> service.getAnnouncements(eventId,
                modifiedEpochSecond).F())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getAnnouncements()))
                .flatMap(response -> {
                    // The bus event is posted only after the list is saved to Realm, so
                    // subscribers that query Realm see the new rows.
                    postBusEvent(new UpdateAnnouncementListEvent());
                    return Single.just(response);
                });

        return network;
    }

    @Override
    public Single<Attendee> getAttendee(long eventId, long attendeeId) {
        return eventServiceSingle.flatMap(service -> service.getAttendee(eventId, attendeeId).F())
                .flatMap(response -> Single.just(response.getAttendee())).flatMap(this::toUpdatedAttendee)
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
    }

    @Override
    public Single<List<Attendee>> getAttendees(long eventId) {
        // Collection starts from an empty list and an empty string. The attendees are then updated
        // and saved before the list event is posted.
        return getAttendeeList(eventId, new ArrayList<>(), "")
                .flatMap(this::toUpdatedAttendeeList)
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
                .flatMap(list -> {
                    // The event is posted after the updated attendees are saved, never on a failed
                    // fetch or save.
                    postBusEvent(new UpdateAttendeeListEvent());
                    return Single.just(list);
                });
    }

    @Override
    public Single<RealmResults<Event>> getCommunityList(Realm realmInstance) {
        return getCommunityQuery(realmInstance).flatMap(query -> Single.just(query.findAll()));
    }

    @Override
    public Single<Component> getComponent(long eventId, long componentId) {
        return eventServiceSingle.flatMap(service -> service.getComponent(eventId, componentId).F())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getComponent()));
    }

    @Override
    public Single<RealmResults<Announcement>> getComponentAnnouncements(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitAnnouncements(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<Attendee>> getComponentAttendees(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitNonBannedAttendees(realmInstance, componentId, emitter));
    }

    @Override
    public Single<ArrayList<Attendee>> getComponentAttendeesCopy(long componentId) {
        return RealmInteractorImpl.getCopyOfRealmNeededList(new OnAsyncGetter<Realm, Single<RealmResults<Attendee>>>() {
            @Override
            public Single<RealmResults<Attendee>> onGet(Realm realm) {
                return getComponentAttendees(realm, componentId);
            }
        });
    }

    @Override
    public Single<RealmResults<Item>> getComponentItems(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitSortedItems(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<LiveStream>> getComponentLiveStreamList(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitLiveStreams(realmInstance, componentId, emitter));
    }

    @Override
    public Single<List<Map>> getComponentMaps(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitSortedMaps(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<Post>> getComponentPosts(Realm realmInstance, long componentId) {
        return getComponentPosts(realmInstance, componentId, -1);
    }

    @Override
    public Single<RealmResults<Region>> getComponentRegions(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitComponentRegions(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<Session>> getComponentSessions(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitComponentSessions(realmInstance, componentId, emitter));
    }

    @Override
    public Single<ArrayList<Session>> getComponentSessionsCopy(long componentId) {
        return RealmInteractorImpl.getCopyOfRealmNeededList(new OnAsyncGetter<Realm, Single<RealmResults<Session>>>() {
            @Override
            public Single<RealmResults<Session>> onGet(Realm realm) {
                return getComponentSessions(realm, componentId);
            }
        });
    }

    @Override
    public Single<RealmResults<SocialAccount>> getComponentSocialAccountList(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitSocialAccountList(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<Track>> getComponentTracks(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitTrackList(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<WebItem>> getComponentWebItems(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitWebItemList(realmInstance, componentId, emitter));
    }

    @Override
    public Single<List<Component>> getComponents(long eventId) {
        return eventServiceSingle.flatMap(service -> service.getComponents(eventId).F())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getComponents()))
                .flatMap(list -> {
                    // The event is posted only after the components are saved to Realm.
                    postBusEvent(new UpdateComponentListEvent());
                    return Single.just(list);
                });
    }

    @Override
    public RealmQuery<Component> getComponentsQuery(Realm realm, long eventId) {
        return getComponentsQuery(realm, eventId, false);
    }

    @Override
    public Single<RealmResults<Event>> getCurrentAndUpcomingEventList(Realm realmInstance) {
        return getCurrentAndUpcomingEventQuery(realmInstance).flatMap(query -> Single.just(query.findAll()));
    }

    @Override
    public DatabaseReference getDatabaseReferenceEventDependent() {
        return databaseReferenceRoot.child("event_dependent");
    }

    @Override
    public Single<RealmResults<Announcement>> getEventAnnouncements(Realm realmInstance, long eventId) {
        return getEventAnnouncements(realmInstance, eventId, false);
    }

    @Override
    public Single<RealmResults<Attendee>> getEventAttendees(Realm realmInstance, long eventId) {
        return getEventAttendees(realmInstance, eventId, false);
    }

    @Override
    public Single<RealmQuery<Attendee>> getEventAttendeesQuery(Realm realmInstance, long eventId) {
        return getEventAttendeesQuery(realmInstance, eventId, false);
    }

    @Override
    public Single<RealmResults<Badge>> getEventBadges(Realm realmInstance, long eventId) {
        return Single.create(e -> {
            Event event = RealmInteractorImpl.getAndCopyFromRealmById(realmInstance, Event.class, eventId);
            if (event != null) {
                List<Long> badgeIds = new ArrayList<>();
                List<Badge> badges = event.getBadges();
                if (ListUtils.isNotEmpty(badges)) {
                    int badgesCount = badges.size();
                    for (int i = 0; i < badgesCount; i++) {
                        Badge badge = badges.get(i);
                        if (badge != null) badgeIds.add(badge.getId());
                    }
                }
                // The no-track badge is looked up by eventId and the isNoTrack flag rather than
                // taken from the event's badge list. Its id is added after the event's own badge
                // ids. Null entries in that list are skipped.
                Badge noTrackBadge = realmInstance.where(Badge.class).equalTo("eventId", event.getId())
                        .equalTo("isNoTrack", true)
                        .findFirst();
                if (noTrackBadge != null) badgeIds.add(noTrackBadge.getId());

                e.onSuccess(RealmInteractorImpl.getRealmResultsByIds(realmInstance, Badge.class, badgeIds));
            } else {
                // When the event is not stored locally, this returns every badge with that
                // eventId, sorted by ascending id.
                e.onSuccess(realmInstance.where(Badge.class).equalTo("eventId", eventId).sort("id", Sort.ASCENDING).findAll());
            }
        });
    }

    @Override
    public Single<Event> getEventDetail(long eventId) {
        return eventServiceSingle.flatMap(service -> service.getEventDetail(eventId).F())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(updateEventFromRealm(response.getEvent())))
                .onErrorResumeNext(e -> {
                    // Only offline errors fall back to the stored event. If no event with this id
                    // is stored, or the error is of another kind, the original error is passed on.
                    if (OfflineErrorManager.isOfflineError(e)) {
                        // The instance closes when this block ends, so only the object returned by
                        // the copy helper is emitted from inside it.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            Event event = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);
                            if (event != null) return Single.just(event);
                        }
                    }
                    return Single.error(e);
                }).flatMap(event -> checkCommunityForEvent(event));
    }

    @Override
    public Single<RealmResults<Item>> getEventItems(Realm realmInstance, long eventId, int type) {
        return getEventItems(realmInstance, eventId, type, false);
    }

    @Override
    public Single<Description> getEventOverview(Event event) {
        return eventServiceSingle.flatMap(service -> service.getEventOverview(event.getId()).F())
                .flatMap(response -> Single.just(response.getDescription())).flatMap(description -> {

                    try (Realm realm = Realm.getDefaultInstance()) {
                        // The description is saved first and then linked to the event, all in one
                        // transaction, so a throw inside cancels both writes. The passed event is
                        // written only when no row with its id is stored yet, so an existing row
                        // keeps its other fields.
                        realm.executeTransaction(threadedRealm -> {
                            Description updateRealDescription = threadedRealm.copyToRealmOrUpdate(description);

                            if (updateRealDescription != null) {
                                Event updateRealEvent = threadedRealm.where(Event.class).equalTo("id", event.getId())
                                        .findFirst();
                                if (updateRealEvent == null)
                                    updateRealEvent = threadedRealm.copyToRealmOrUpdate(event);

                                if (updateRealEvent != null) {
                                    updateRealEvent.setDescription(updateRealDescription);
                                }
                            }
                        });
                    }
                    // This emits the object parsed from the response, not the managed copy;
                    // managed Realm objects cannot be read once their instance is closed at the
                    // end of this block.
                    return Single.just(description);
                }).onErrorResumeNext(e -> {
                    if (OfflineErrorManager.isOfflineError(e)) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            RealmResults<Event> eventRealmResults = RealmInteractorImpl.getRealmResultsById(realm, Event
                                    .class, event.getId());
                            if (ListUtils.isNotEmpty(eventRealmResults)) {
                                Event detachedEvent = eventRealmResults.last();
                                if (detachedEvent != null) {
                                    Description description = detachedEvent.getDescription();
                                    if (description != null) {
                                        // The description is copied out because this Realm closes
                                        // when the block ends, and a managed object read after
                                        // that would throw.
                                        Description copyFromRealm = RealmInteractorImpl.copyObjectProperties(realm, description);
                                        if (copyFromRealm != null)
                                            return Single.just(copyFromRealm);
                                    }
                                }
                            }
                        }
                    }
                    return Single.error(e);
                });
    }

    @Override
    public Single<RealmResults<Session>> getEventSessions(Realm realmInstance, long eventId) {
        return getEventSessions(realmInstance, eventId, false);
    }

    @Override
    public Single<List<Event>> getEvents() {
        return getEvents(true);
    }

    @Override
    public Single<List<Event>> getFeaturedEvents() {
        // The fetched list passes through updateEventListFromRealm before it is saved.
        return updateEventListFromRealm(eventServiceSingle.flatMap(service -> service.getFeaturedEvents()
                .F()).flatMap(response -> Single.just(response.getEvents())))
                .flatMap(this::saveFeaturedEvents)
                .onErrorResumeNext(this::fallbackToCachedFeaturedEvents);
    }

    @Override
    public Single<Item> getItem(long eventId, long componentId, long itemId) {
        return eventServiceSingle
                .flatMap(service -> service.getItem(eventId, componentId, itemId).F())
                .flatMap(response -> Single.just(ListItemHelper.updateItemFromRealm(response.getItem())))
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
    }

    private SingleSource<String> onCheckAppVersionError(Throwable e) throws Exception {
        Logger.e(TAG, "checkAppVersion: apply: ", e);
        // Offline and server errors give an empty string instead of an error, so the caller's
        // chain keeps going. Any other error is passed on.
        if (OfflineErrorManager.isOfflineError(e) || InternalServerErrorManager.checkIfServerError(e))
            return Single.just("");

        return Single.error(e);
    }

    private SingleSource<QAListResponse> onWaitingQaListError(Throwable e) throws Exception {
        Logger.e(TAG, "apply: getWaitingQaList", e);
        // Every error becomes an empty question list with a null first argument, so this step
        // never fails downstream.
        return Single.just(new QAListResponse(null, new ArrayList<Question>()));
    }

    private SingleSource<RealmResults<Announcement>> findFilteredAnnouncements(Realm realm, long eventId,
                                                                               RealmResults<Component> components) {
        // Announcements are ordered newest first by post time.
        RealmQuery<Announcement> query = realm.where(Announcement.class)
                .sort("postTime", Sort.DESCENDING);

        // The event is read through a separate default instance that closes right away. Only its
        // time zone is used here.
        try (Realm internalRealm = Realm.getDefaultInstance()) {
            Event event = RealmInteractorImpl.getAndCopyFromRealmById(internalRealm, Event.class, eventId);

            if (event != null) {
                EventLocation eventLocation = event.getEventLocation();
                if (eventLocation != null) {
                    String timezone = eventLocation.getTimezone();
                    // A missing event, location or time zone leaves the query without a time
                    // limit, so announcements with later post times are included.
                    if (TextUtilsFrame.isNotEmpty(timezone)) {
                        // only announcements already posted in the event's time zone
                        query = query.lessThan("postTime", DateHelper.getTimeEpochSeconds(timezone));
                    }
                }
            }
        }

        return Single.just(filterByComponentId(components, query).findAll());
    }
}
