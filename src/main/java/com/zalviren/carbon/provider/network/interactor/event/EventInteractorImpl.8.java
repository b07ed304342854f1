package com.zalviren.carbon.provider.network.interactor.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.request.VotePollRequest;
import com.zalviren.carbon.model.request.WatcherRequest;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Serves event data by combining the remote EventService, the local Realm cache and realtime
 * database references.
 */
public class EventInteractorImpl implements EventInteractor {

    /**
     * This static bus is shared by every instance. Only instances built with
     * addGlobalChangeListeners register on it.
     */
    private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();

    protected final String TAG = getClass().getSimpleName();

    private final SessionManager sessionManager;

    private final RealmInteractor realmInteractor;

    private final Single<EventService> eventServiceSingle;

    private final HashMap<Class<?>, Set<Long>> watchingEventIds;

    private final CarbonReviewManager carbonReviewManager;

    private final CarbonTelemetryListener telemetry;

    private final DatabaseReference databaseReferenceRoot;

    private final DatabaseReference databaseReferenceEvent;

    private CompositeDisposable compositeDisposableEventDependentUpdate;

    private CompositeDisposable compositeDisposableGlobalUpdate;

    public EventInteractorImpl(SessionManager sessionManager,
                               RealmInteractor realmInteractor,
                               Single<EventService> eventServiceSingle,
                               RealTimeManager realTimeManager,
                               CarbonReviewManager carbonReviewManager,
                               CarbonTelemetryListener telemetry,
                               boolean addGlobalChangeListeners) {
        Logger.d(TAG, "EventInteractorImpl() called with: sessionManager = [" + sessionManager + "], realmInteractor = [" + realmInteractor + "], eventServiceSingle = [" + eventServiceSingle + "], realTimeManager = [" + realTimeManager + "], carbonReviewManager = [" + carbonReviewManager + "], telemetry = [" + telemetry + "], addChangeListeners = [" + addGlobalChangeListeners + "]");

        this.sessionManager = sessionManager;
        this.realmInteractor = realmInteractor;
        this.eventServiceSingle = eventServiceSingle;

        watchingEventIds = new HashMap<>();

        this.carbonReviewManager = carbonReviewManager;
        this.telemetry = telemetry;

        databaseReferenceRoot = realTimeManager.getDatabaseReference();

        databaseReferenceEvent = getDatabaseReferenceEventDependent();

        // Both disposable containers exist before any global listener is added below.
        compositeDisposableEventDependentUpdate = new CompositeDisposable();
        compositeDisposableGlobalUpdate = new CompositeDisposable();

        // Without the flag, this instance is neither registered on the shared bus nor given global
        // change listeners.
        if (addGlobalChangeListeners) {
            EVENT_BUS_MANAGER.register(this);

            addGlobalChangeListeners();
        }
    }

    @Override
    public synchronized Completable removeComponentWithItsMembers(long componentId) {
        Logger.d(TAG, "removeComponentWithItsMembers() called with: componentId = [" + componentId + "]");
        // Members are removed before the component itself. A component that is already gone by
        // then is skipped, so only its members are cleared.
        return removeComponentMembers(componentId)
                .andThen(RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                    @Override
                    public void onObjectResult(Realm realm) {
                        Component component = RealmInteractorImpl.getRealmObjectById(realm, Component.class, componentId);
                        if (component != null) {
                            RealmInteractorImpl.deleteCascade(realm, component);
                        }
                    }
                }));
    }

    @Override
    public Single<List<Event>> search(String queryString, String orderBy, int offset) {
        return eventServiceSingle
                .flatMap(service -> service.search(queryString, orderBy, offset).F())
                .flatMap(response -> Single.just(response.getEvents()));
    }

    @Override
    public Single<Event> searchWithAccessCode(String accessCode) {
        return eventServiceSingle
                .flatMap(service -> service.searchWithAccessCode(accessCode).F())
                .flatMap(response -> Single.just(response.getEvents().get(0)));
    }

    @Override
    public Completable sendAppReview(boolean review, String feedback) {
        // The event id, trigger type and submit time are read from the review manager at call
        // time.
        return this.sendAppReview(review, carbonReviewManager.getEventId(), feedback, carbonReviewManager.getTriggerType(), carbonReviewManager.getSubmitTime());
    }

    @Override
    public Single<Long> sendStreamWatcher(String provider, long id) {
        return eventServiceSingle
                .flatMap(service -> service.sendStreamWatcher(new WatcherRequest(provider, id)).F())
                .flatMap(response -> {
                    Long viewerCount = response.getViewerCount();
                    // A missing viewer count becomes 0. Errors are handed to onStreamWatcherError
                    // rather than failing the caller directly.
                    return Single.just(viewerCount == null ? 0 : viewerCount);
                })
                .onErrorResumeNext(throwable -> onStreamWatcherError(throwable));
    }

    // Polling

    @Override
    public Single<PollResponse> submitPollAnswer(long eventId, long componentId, Long sessionId, Long liveStreamId, Long pollId, Long optionId) {
        return eventServiceSingle
                .flatMap(service -> {
                    // A session id wins over a live stream id, and a live stream id wins over the
                    // component. A null or non-positive id counts as absent, so both null falls
                    // back to the component poll.
                    if (sessionId != null && sessionId > 0) {
                        return service.voteSessionPoll(new VotePollRequest(optionId), eventId, componentId, sessionId, pollId).F();
                    } else if (liveStreamId != null && liveStreamId > 0) {
                        return service.voteLiveStreamPoll(new VotePollRequest(optionId), eventId, componentId, liveStreamId, pollId).F();
                    } else {
                        return service.voteComponentPoll(new VotePollRequest(optionId), eventId, componentId, pollId).F();
                    }
                });
    }

    // QA

    @Override
    public Single<QAListResponse> getQaList(long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId, @Nullable Long afterId, @Nullable Long qId) {
        return eventServiceSingle
                .flatMap(service -> {
                    // Uses the same precedence as polling: session, then live stream, then
                    // component. qId goes before afterId, and the last argument is always null
                    // here.
                    if (sessionId != null && sessionId > 0) {
                        return service.getSessionQAList(eventId, componentId, sessionId, qId, afterId, null).F();
                    } else if (liveStreamId != null && liveStreamId > 0) {
                        return service.getLiveStreamQAList(eventId, componentId, liveStreamId, qId, afterId, null).F();
                    } else {
                        return service.getComponentQAList(eventId, componentId, qId, afterId, null).F();
                    }
                });
    }

    // Announcements

    @Override
    public Single<RealmResults<Announcement>> getEventAnnouncements(Realm realm, long eventId, boolean intersectSettings) {
        // Components are emitted through a create-based Single and then mapped to their
        // announcements for this event.
        return Single.<RealmResults<Component>>create(emitter ->
                emitTypeFourComponents(realm, eventId, intersectSettings, emitter)
        )
                .flatMap(components -> findAnnouncementsOfComponents(realm, eventId, components));
    }

    @Override
    public RealmQuery<Component> getComponentsQuery(Realm realm, long eventId, boolean intersectSettings) {
        // The flag is compared with settings.isHidden itself, so true selects only hidden
        // components and false only visible ones. Results are ordered by orderValue, ascending.
        return realm.where(Component.class)
                .equalTo("eventId", eventId)
                .equalTo("settings.isHidden", intersectSettings)
                .sort("orderValue", Sort.ASCENDING);
    }

    @Override
    public Single<RealmResults<Attendee>> getEventAttendees(Realm realm, long eventId, boolean intersectSettings) {
        // findAll runs on the caller's Realm, which is confined to its own thread. Subscribe on
        // the thread that owns that instance.
        return getEventAttendeesQuery(realm, eventId, intersectSettings).flatMap(attendeeRealmQuery -> Single.just(attendeeRealmQuery.findAll()));
    }

    @Override
    public Single<RealmQuery<Attendee>> getEventAttendeesQuery(Realm realm, long eventId, boolean intersectSettings) {
        // fromCallable defers the component lookup until subscription, so it runs on the
        // subscribing thread.
        return Single.fromCallable(() -> findAttendeeComponents(realm, eventId, intersectSettings))
                .flatMap(components -> createAttendeesQuery(realm, components));
    }

    @Override
    public Single<RealmResults<Item>> getEventItems(Realm realm, long eventId, int componentType, boolean intersectSettings) {
        // The component set is narrowed by componentType before its items are looked up.
        return Single.<RealmResults<Component>>create(emitter -> emitComponentsByType(realm, eventId, intersectSettings, componentType, emitter))
                .flatMap(components -> findItemsOfComponents(realm, components));
    }

    @Override
    public Single<RealmResults<Session>> getEventSessions(Realm realm, long eventId, boolean intersectSettings) {
        return Single.<RealmResults<Component>>create(emitter -> emitSessionComponents(realm, eventId, intersectSettings, emitter))
                .flatMap(components -> findSessionsOfComponents(realm, components));
    }

    @Override
    public Single<RealmResults<Post>> getComponentPosts(Realm realm, long eventId, int componentType) {
        return getComponentPosts(realm, eventId, componentType, -1L);
    }

    @Override
    public Single<List<Event>> getEvents(boolean fromCache) {

        return updateEventListFromRealm(eventServiceSingle.flatMap(eventService -> eventService.getEvents().F())

                .flatMap(eventListResponse -> {
                    // Events come first, then communities, in one list handed to
                    // refreshEventsList.
                    List<Event> events = new ArrayList<>();
                    events.addAll(eventListResponse.getEvents());
                    events.addAll(eventListResponse.getCommunities());
                    return Single.just(events);
                }))
                .flatMap(this::refreshEventsList)
                .onErrorResumeNext(throwable -> {

                    // Offline: fall back to the cached events, if any
                    if(fromCache && OfflineErrorManager.isOfflineError(throwable)) {
                        // The live RealmResults cannot be handed out because this instance closes
                        // at the end of the block, so the copied list is returned instead.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            RealmResults<Event> ls = RealmInteractorImpl.getLastResult(realm, Event.class);
                            // An empty or missing cache falls through and the original error is
                            // emitted.
                            if (ListUtils.isNotEmpty(ls)) {
                                ArrayList<Event> eventArrayList = RealmInteractorImpl.copyArrayListProperties(realm, ls);
                                if (ListUtils.isNotEmpty(eventArrayList)) {
                                    return Single.just(eventArrayList);
                                }
                            }
                        }
                    }


                    return Single.error(throwable);
                });

    }

    @Override
    public synchronized Completable unsubscribeFromEvent(long eventId) {
        Logger.d(TAG, "unsubscribeFromEvent() called with: eventId = [" + eventId + "]");

        // The references are removed only when the Completable is subscribed. The emitter is
        // handed on so the removal decides completion.
        return Completable.create(emitter ->
                removeEventReferences(eventId, emitter)
        );
    }

    @Override
    public synchronized Completable subscribeToEvent(long eventId) {
        Logger.d(TAG, "subscribeToEvent() called with: evenId = [" + eventId + "]");
        // The emitted value is dropped; subscribers only see completion or error.
        return addEventDependentChangeListenersAsync(eventId, false).ignoreElement();
    }

    @Override
    public synchronized Completable removeEventCompletely(long eventId) {
        return removeEventCompletely(eventId, null);
    }

    /**
     * Picks a refresh routine for the changed realtime key and hands it to doBadgeUpdate.
     * eventProgressOnAsyncSetter is used only by the attendee case.
     */
    private synchronized Single<Boolean> executeBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKey,
                                                           OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.d(TAG, "executeBadgeUpdate() called with: databaseReferenceBadge = [" + databaseReferenceBadge + "], realtimeCommonKeys = [" + realtimeCommonKey + "]");
        Single<Boolean> single = null;
        // A switch on a String throws NullPointerException when realtimeCommonKey is null. Any key
        // other than the four cases leaves single null, so callers can receive null instead of a
        // Single.
        switch (realtimeCommonKey) {
            case "track":
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<Completable, RealTime>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        return Completable.create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                defaultInstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // Every session of the component is deleted along with the
                                        // track, in one transaction. That way the refetch below
                                        // starts from an empty set rather than mixing with stale
                                        // rows.
                                        RealmInteractorImpl.deleteCascade(realm, realm.where(Session.class)
                                                .equalTo("componentId", realTime.getComponentId())
                                                .findAll());
                                        Track track = RealmInteractorImpl.getRealmObjectById(realm, Track.class, realTime.getId());
                                        if (track != null) {
                                            RealmInteractorImpl.deleteCascade(realm, track);
                                        }
                                        emitter.onComplete();
                                    }
                                });
                            }
                        })
                                .andThen(getSessions(realTime.getEventId(), realTime.getComponentId()).ignoreElement());
                    }
                });
                break;
            case "announcement":
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<Completable, RealTime>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        return Completable.create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                defaultInstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // The announcement may already be gone; the refetch runs
                                        // either way.
                                        Announcement announcement = RealmInteractorImpl.getRealmObjectById(realm, Announcement.class, realTime.getId());
                                        if (announcement != null) {
                                            RealmInteractorImpl.deleteCascade(realm, announcement);
                                        }
                                        emitter.onComplete();
                                    }
                                });
                            }
                        })
                                .andThen(getAnnouncements(realTime.getEventId(), realTime.getComponentId()).ignoreElement());
                    }
                });
                break;
            case "component":
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<Completable, RealTime>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        // Order matters: the old component and its members are removed first, then
                        // the event and component are refetched. Only after that are user-specific
                        // data and session reminders rebuilt for the new component id.
                        return removeComponentWithItsMembers(realTime.getId())
                                .andThen(getEventDetail(realTime.getEventId())
                                        .flatMap(event -> getComponent(realTime.getEventId(), realTime.getId())
                                                .flatMap(component -> executeFetchingComponent(event, component))))
                                .flatMapCompletable(component -> getUserSpecificForComponent(realTime.getEventId(), component.getId())
                                        .andThen(RealmInteractorImpl.getRealmInstance())
                                        .flatMapCompletable(realm -> handleSessionReminders(realm, component.getId())));
                    }
                });
                break;
            case "attendee":
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<Completable, RealTime>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        // Emits whether the changed attendee is the current user
                        return Single.<Boolean>create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                Logger.d(TAG, "subscribe: executeBadgeUpdate: starts");
                                // The query uses findAll, so several attendees can share this id.
                                // Each one is checked against the current user until one matches.
                                RealmResults<Attendee> attendees = defaultInstance.where(Attendee.class)
                                        .equalTo("id", realTime.getId())
                                        .findAll();
                                if (ListUtils.isNotEmpty(attendees)) {
                                    int size = attendees.size();
                                    for (int i = 0; i < size; i++) {
                                        Attendee attendee = attendees.get(i);
                                        if (attendee != null) {
                                            User user = attendee.getUser();
                                            if (user != null && user.equals(getUser())) {
                                                Logger.d(TAG, "subscribe: executeBadgeUpdate: user equals");
                                                // Returning right after onSuccess keeps the emitter
                                                // from getting a second value. The try block still
                                                // closes the Realm on this early return.
                                                emitter.onSuccess(Boolean.TRUE);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // This runs after the Realm has closed, whether no attendee matched or
                            // none was found.
                            emitter.onSuccess(Boolean.FALSE);
                        })
                                .flatMapCompletable(isCurrentUser -> {
                                    // Only a change to the current user's own attendee triggers
                                    // the hard refresh. The attendee itself is fetched in either
                                    // case.
                                    if (isCurrentUser) {
                                        return doHardRefresh(realTime.getEventId(), eventProgressOnAsyncSetter).ignoreElement();
                                    }
                                    return Completable.complete();
                                })
                                .andThen(getAttendee(realTime.getEventId(), realTime.getId()))
                                .ignoreElement();
                    }
                });
                break;
            default:
                break;
        }
        return single;
    }
}
