package com.zalviren.carbon.provider.network.interactor.event;

import androidx.annotation.NonNull;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.PageData;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.event.EventLoadingEvent;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.response.AttendeeResponse;
import com.zalviren.carbon.model.response.SessionsResponse;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EventInteractorImpl implements EventInteractor {

    protected final String TAG = getClass().getSimpleName();

    private final RealmInteractor realmInteractor;
    private final SessionManager sessionManager;

    private final DatabaseReference databaseReferenceRoot;
    private final DatabaseReference databaseReferenceEvent;
    private final HashMap<Class<?>, Set<Long>> watchingEventIds;

    private CompositeDisposable compositeDisposableGlobalUpdate;
    private CompositeDisposable compositeDisposableEventDependentUpdate;

    /**
     * Emits once with the removals to run. With no stored events the list is empty. If there is no
     * RealmMyEvents record, or its list is empty, every stored event is queued for removal.
     */
    private void emitDeprecatedEventRemovals(SingleEmitter<List<Completable>> emitter) throws Exception {
        List<Completable> completables = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<Event> eventsRealmResults = realm.where(Event.class).findAll();
            if (ListUtils.isNotEmpty(eventsRealmResults)) {
                RealmMyEvents realmMyEvents = RealmInteractorImpl.getLastObject(realm, RealmMyEvents.class);
                List<Event> myEvents = realmMyEvents != null ? realmMyEvents.getEvents() : null;
                if (ListUtils.isNotEmpty(myEvents)) {
                    for (Event eventDeprecated : eventsRealmResults) {
                        // Keeps only events missing from the user's own list. Events still in it
                        // are left in place.
                        if (!myEvents.contains(eventDeprecated)) {
                            Completable completable = removeEventCompletely(eventDeprecated.getId());
                            completables.add(completable);
                        }
                    }
                    emitter.onSuccess(completables);
                    // Returning here keeps the emitter from being signalled a second time below.
                    return;
                } else {
                    for (Event eventDeprecated : eventsRealmResults) {
                        Completable completable = removeEventCompletely(eventDeprecated.getId());
                        completables.add(completable);
                    }
                }
            }
        }

        emitter.onSuccess(completables);
    }

    private void emitSessionComponents(Realm realm, long eventId, boolean sentNow, SingleEmitter<RealmResults<Component>> emitter) throws Exception {
        // Type 2 is the session component, the same id executeFetchingComponent uses to load
        // sessions.
        RealmResults<Component> sessionComponents = getComponentsQuery(realm, eventId, sentNow).equalTo("typeId", 2).findAll();
        emitter.onSuccess(sessionComponents);
    }

    /**
     * Accepted codes (2407, 2408, 2412) store the attendee and continue with its user. Any other
     * code fails with an OnPurposeException carrying the code and message.
     */
    private SingleSource<? extends User> handleAttendeeResponse(AttendeeResponse attendeeResponse) throws Exception {
        int retCode = attendeeResponse.getRetCode();
        // only these codes continue with the attendee's user, any other code is an error
        if (retCode == 2407 || retCode == 2408 || retCode == 2412) {
            Attendee attendee = attendeeResponse.getAttendee();
            User user = attendee != null ? attendee.getUser() : null;

            if (user != null) {
                RealmInteractorImpl.copyToRealmOrUpdateSync(attendee);
                return Single.just(user);
            }
        } else {
            return Single.error(new OnPurposeException(retCode, attendeeResponse.getRetMessage()));
        }
        // Reached only for an accepted code with no attendee or no user. It falls back to the
        // session's current user instead of failing.
        return Single.just(sessionManager.getUser());
    }

    private void emitSortedItems(Realm realm, long eventId, SingleEmitter<RealmResults<Item>> emitter) throws Exception {
        RealmQuery<Item> realmQuery = getComponentItemsQuery(Item.class, realm, eventId).sort("orderValue", Sort.ASCENDING);
        emitter.onSuccess(realmQuery.findAll());
    }

    /**
     * lastTimeUserReadTimeStamp must not be null, because unboxing it for the +1 would throw. The
     * value passed on is one above the last read, so 1000 becomes 1001.0.
     */
    private void listenForBadgeUpdate(DatabaseReference databaseReferenceSingleItem, Long lastTimeUserReadTimeStamp, final SingleEmitter<DataSnapshot> emitter) throws Exception {
        databaseReferenceSingleItem.child("set").child("single_item").g("last_updated_at").k(lastTimeUserReadTimeStamp + 1.0)
                .c(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Logger.log(TAG, "doBadgeUpdate onDataChange() called with: dataSnapshot = [" + dataSnapshot + "]");
                        // Once the subscriber has disposed, a late callback is dropped instead of
                        // signalling a finished emitter.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(dataSnapshot);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        DatabaseException exception = databaseError.toException();

                        Logger.e(TAG, "doBadgeUpdate onCancelled: ", exception);

                        if (!emitter.isDisposed()) {
                            emitter.onError(exception);
                        }
                    }
                });
    }

    private SingleSource<? extends RealmResults<Session>> querySessionsForComponents(Realm realm, RealmResults<Component> sessionComponents) throws Exception {
        return Single.just(filterByComponentId(sessionComponents, getSessionsQuery(realm)).findAll());
    }

    private SingleSource<User> addEventToMyEvents(Event event, User user) throws Exception {
        addMyEvents(event);
        return Single.just(user);
    }

    private void removeEventReferences(long eventId, CompletableEmitter emitter) throws Exception {
        RealTimeManager.removeChildEventDependentReferences(eventId);
        clearDisposableEventDependent();
        clearEventId(eventId);

        emitter.onComplete();
    }

    private void emitEventReference(long eventId, SingleEmitter<DatabaseReference> emitter) throws Exception {
        DatabaseReference databaseReferenceEventChild = databaseReferenceEvent.child(String.valueOf(eventId));

        emitter.onSuccess(databaseReferenceEventChild);
    }

    private void emitLiveStreams(Realm realm, long eventId, SingleEmitter<RealmResults<LiveStream>> emitter) throws Exception {
        RealmResults<LiveStream> liveStreams = getComponentItemsQuery(LiveStream.class, realm, eventId).findAll();
        emitter.onSuccess(liveStreams);
    }

    /**
     * A null composite makes this a no-op, so the disposable is not tracked and cannot be cleared
     * later.
     */
    private synchronized void addDisposable(CompositeDisposable compositeDisposable, Disposable disposable) {
        try {
            if (compositeDisposable != null) {
                compositeDisposable.b(disposable);
            }
        } catch (Exception e) {
            Logger.e(TAG, "addDisposable: ", e);
        }
    }

    private synchronized void addDisposableEventDependent(Disposable disposable) {
        addDisposable(compositeDisposableEventDependentUpdate, disposable);
    }

    private synchronized void addDisposableGlobalUpdate(Disposable disposable) {
        addDisposable(compositeDisposableGlobalUpdate, disposable);
    }

    /**
     * Errors go to onChangeListenerError. A normal completion always ends as TRUE.
     */
    private synchronized Single<Boolean> addEventDependentChangeListenersAsync(long eventId, boolean sentNow) {
        return Single.<DatabaseReference>create(emitter -> emitEventReference(eventId, emitter))

                .flatMap(eventReference -> createEventChangeSource(sentNow, eventId, eventReference))

                .flatMapCompletable(eventReference -> attachChangeListeners(eventId, sentNow, eventReference))

                .onErrorResumeNext(this::onChangeListenerError)

                .s(Schedulers.a())

                .o(Schedulers.a())

                .toSingleDefault(Boolean.TRUE);
    }

    private synchronized void addGlobalChangeListeners() {
        Logger.log(TAG, "addGlobalChangeListeners() called");

        DatabaseReference databaseReferenceEvent = this.databaseReferenceRoot.child("event");

        // The user's board is stored as one above now, so a now of 5000 stores 5001. getUser()
        // must not be null here, or getId() throws.
        long timestamp = ChatHelper.getNowForChat();
        RealTimeManager.setUserBoardToLocal(databaseReferenceEvent, timestamp + 1, getUser().getId());

        Completable completable =
                RealTimeManager.addItemChangeListenersCompletable(databaseReferenceEvent, Event.class,
                                (OnAsyncGetter<Completable, RealTime>) realTime -> getEvents().r(),

                                (OnAsyncGetter<Completable, RealTime>) realTime -> Single.<Boolean>create(emitter -> {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        Event event = RealmInteractorImpl.getRealmObjectById(realm, Event.class, realTime.getId());
                                        boolean isContained = event != null;

                                        emitter.onSuccess(isContained);
                                    }
                                }).flatMapCompletable(isContained -> isContained ? getEventDetail(realTime.getId()).r() : Completable.complete()),

                                getUser(), false).toSingleDefault(Boolean.TRUE).r()

                        .onErrorResumeNext(this::handleGlobalListenerError)
                        .s(Schedulers.a())
                        .o(Schedulers.a());

        // The observer only logs. Errors are not rethrown to anyone.
        DisposableCompletableObserver completableObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Logger.log(TAG, "onComplete() called");
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError: ", e);
            }
        };

        completable.t(completableObserver);

        // Registering it in the global composite is what lets clearDisposableGlobalUpdate stop
        // these listeners.
        addDisposableGlobalUpdate(completableObserver);
    }

    /**
     * Nothing is stored when no RealmMyEvents record exists. An event already in the list is not
     * added twice.
     */
    private void addMyEvents(final Event event) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realmAsync -> {
                RealmMyEvents realmMyEvents = RealmInteractorImpl.getLastObject(realmAsync, RealmMyEvents.class);

                if (realmMyEvents != null) {
                    List<Event> list = realmMyEvents.getEvents();
                    if (list == null) list = new RealmList<>();

                    if (!list.contains(event)) list.add(event);
                }
            });
        }
    }

    private synchronized <T> void addSingleList(List<Single<Boolean>> singleList, long eventId, Class<T> componentItemClass, Completable updateCompletable) {
        // canContinueWatching is evaluated at subscription time, not when the single is added to
        // the list.
        singleList.add(Single.fromCallable(() -> canContinueWatching(eventId, componentItemClass))

                .flatMap(canContinueWatching -> addSingleListChangeListener(updateCompletable, eventId, componentItemClass, canContinueWatching)));
    }

    private SingleSource<DataSnapshot> observeBadgeUpdate(DatabaseReference databaseReferenceUserBadge, Long lastTimeUserReadTimeStamp) throws Exception {
        return Single.create(emitter -> listenForBadgeUpdate(databaseReferenceUserBadge, lastTimeUserReadTimeStamp, emitter));
    }

    /**
     * currentUser is not used. Only the passed-in user is loaded.
     */
    private CompletableSource loadUserInRealm(User localUserUnfetched, User currentUser) throws Exception {
        return realmInteractor.loadUser(localUserUnfetched);
    }

    private void setReadAtFirstAndEmit(DatabaseReference databaseReferenceEventChild, long eventId, SingleEmitter<DatabaseReference> emitter) throws Exception {
        setReadAtFirst(databaseReferenceEventChild, eventId);
        emitter.onSuccess(databaseReferenceEventChild);
    }

    private void emitSortedMaps(Realm realm, long eventId, SingleEmitter<RealmResults<Map>> emitter) throws Exception {
        RealmQuery<Map> realmQuery = getComponentItemsQuery(Map.class, realm, eventId).sort("orderValue", Sort.ASCENDING);
        emitter.onSuccess(realmQuery.findAll());
    }

    /**
     * Always completes. Only a banned, non-null attendee posts the quit event. A null attendee is
     * ignored.
     */
    private Completable checkMyAttendeeIsBanned(Attendee attendee, long eventId) {
        Logger.log(TAG, "checkMyAttendeeIsBanned() called with: attendee = [" + attendee + "], eventId = [" + eventId + "]");

        return Completable.create(emitter -> {
            if (attendee != null && attendee.isBanned()) {
                postBusEvent(new QuitBannedAttendeeFromEvent(attendee.getId(), eventId));
            }
            emitter.onComplete();
        });
    }

    /**
     * Reported posts are excluded and the newest come first.
     */
    private void emitWallPosts(Realm realm, long eventId, int maxAmount, long before, SingleEmitter<RealmResults<Post>> emitter) throws Exception {
        RealmQuery<Post> realmQuery = getComponentItemsQuery(Post.class, realm, eventId)
                .equalTo("isReporting", false)
                .sort("createdAt", Sort.DESCENDING);
        // Zero or a negative maxAmount means no limit.
        if (maxAmount > 0) {
            realmQuery = realmQuery.limit(maxAmount);
        }
        // Zero or a negative before means no upper bound on createdAt.
        if (before > 0) {
            realmQuery = realmQuery.lessThan("createdAt", before);
        }
        RealmResults<Post> posts = realmQuery.findAll();
        emitter.onSuccess(posts);
    }

    /**
     * Pages are appended to the same list and the next page is fetched recursively. It stops when
     * page data is absent or the next URL is empty, then emits the whole list.
     */
    private SingleSource<List<Session>> appendSessionsPage(List<Session> sessions, long eventId, long componentId, SessionsResponse sessionsResponse) throws Exception {
        sessions.addAll(sessionsResponse.getSessions());
        PageData pageData = sessionsResponse.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            if (TextUtilsFrame.isNotEmpty(nextUrl)) {
                return getSessionList(eventId, componentId, sessions, nextUrl);
            }
        }
        return Single.just(sessions);
    }

    /**
     * Failures are logged, not thrown, so tearing down listeners never breaks the caller.
     */
    private synchronized void clearDisposable(CompositeDisposable compositeDisposable) {
        try {
            if (compositeDisposable != null) {
                compositeDisposable.e();
                compositeDisposable.dispose();
            }
        } catch (Exception e) {
            Logger.e(TAG, "clearDisposable: ", e);
        }
    }

    private synchronized void clearDisposableEventDependent() {
        clearDisposable(compositeDisposableEventDependentUpdate);
        // The field is nulled after disposal, so addDisposableEventDependent drops new disposables
        // until a new composite is assigned.
        compositeDisposableEventDependentUpdate = null;
    }

    private synchronized void clearDisposableGlobalUpdate() {
        clearDisposable(compositeDisposableGlobalUpdate);
        // Same as the event-dependent case: later global adds go nowhere while this field is null.
        compositeDisposableGlobalUpdate = null;
    }

    /**
     * Removes the event from the watched set of every class. Other events stay watched.
     */
    private synchronized void clearEventId(long eventId) {
        for (Class<?> key : watchingEventIds.keySet()) {
            Set<Long> listEventId = watchingEventIds.get(key);
            if (listEventId == null) listEventId = new HashSet<>();
            listEventId.remove(eventId);
        }
    }

    private synchronized void clearEventIds() {
        watchingEventIds.clear();
    }

    /**
     * Acceptable realtime errors count as success (TRUE). IllegalArgumentException and
     * OnPurposeException resolve to FALSE. Anything else is passed on as an error.
     */
    private SingleSource<Boolean> handleBadgeUpdateError(Throwable throwable) throws Exception {
        Logger.log(TAG, "executeBadgeUpdate apply() called with: throwable = [" + throwable + "]");

        if (RealTimeManager.isAcceptableError(throwable)) {
            return Single.just(Boolean.TRUE);

        } else if (throwable instanceof IllegalArgumentException || throwable instanceof OnPurposeException) {
            return Single.just(Boolean.FALSE);
        }

        return Single.error(throwable);
    }

    /**
     * Order matters: stale events are removed first, then the new list is stored, then community
     * is checked. The incoming list is emitted unchanged.
     */
    private SingleSource<List<Event>> refreshEventsList(List<Event> events) throws Exception {
        RealmList<Event> realmList = new RealmList<>();
        realmList.addAll(events);

        return deleteDeprecatedEvents()

                .c(realmInteractor.loadAllEventList(realmList))

                .c(checkHasCommunity())

                .andThen(Single.just(events));
    }

    /**
     * Emits the user that was passed in, not the one returned by setUserAsync.
     */
    private SingleSource setUserAndContinue(User localUserUnfetched) throws Exception {
        return sessionManager.setUserAsync(localUserUnfetched)
                .flatMapCompletable(currentUser -> loadUserInRealm(localUserUnfetched, currentUser))
                .andThen(Single.just(localUserUnfetched));
    }

    private Completable deleteDeprecatedEvents() {
        return Single.create(this::emitDeprecatedEventRemovals)
                .flatMapCompletable(Completable::n);
    }

    private synchronized Single<Boolean> doBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKeys,
                                                       OnAsyncGetter<Completable, RealTime> onAsyncGetter) {
        Logger.log(TAG, "doBadgeUpdate() called with: databaseReferenceBadge = [" + databaseReferenceBadge + "], realtimeCommonKeys = [" + realtimeCommonKeys + "], onAsyncGetter = [" + onAsyncGetter + "]");

        // Without network the update is skipped as FALSE and never touches the database.
        if (!NetworkUtil.isNetworkAvailable()) {
            return Single.just(Boolean.FALSE);
        }

        User user = getUser();
        if (user == null) {
            return Single.error(new NullPointerException("doBadgeUpdate: user is null"));
        }
        DatabaseReference databaseReferenceUserBadge = databaseReferenceBadge.child(realtimeCommonKeys);

        return RealTimeManager.getUserBoardFromLocal(databaseReferenceUserBadge, user.getId())

                .flatMap(aLastTimeUserReadTimeStamp -> observeBadgeUpdate(databaseReferenceUserBadge, aLastTimeUserReadTimeStamp))

                .flatMap(dataSnapshot -> handleRealTimeSnapshot(onAsyncGetter, databaseReferenceBadge, realtimeCommonKeys, user, dataSnapshot));
    }

    /**
     * oldEvent is captured before the removal so its inside flag can be restored on the reloaded
     * event. The lambda reads it after this realm has been closed.
     */
    private Single<Boolean> doHardRefresh(long eventId, OnAsyncSetter<EventProgress> onAsyncSetter) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Event oldEvent = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);

            // Listeners are told loading has started before the stored event is removed.
            postBusEvent(new EventLoadingEvent(oldEvent));

            return removeEventCompletely(eventId).andThen(loadEventCompletely(eventId, true, onAsyncSetter))

                    .flatMapCompletable(event -> {
                        // The inside flag survives a hard refresh only if the old event was
                        // present and inside. Otherwise the reloaded event keeps whatever it came
                        // with.
                        if (oldEvent != null && oldEvent.isInside()) {
                            event.setInside(true);
                            return RealmInteractorImpl.copyToRealmOrUpdateAsync(event).r();
                        }
                        return Completable.complete();
                    })

                    .toSingleDefault(Boolean.TRUE)

                    .onErrorResumeNext(this::handleHardRefreshError);
        }
    }

    /**
     * With sentNow the event is marked read before its reference is emitted. Otherwise the
     * reference is emitted only after a 2-second delay.
     */
    private SingleSource createEventChangeSource(boolean sentNow, long eventId, DatabaseReference eventReference) throws Exception {
        if (sentNow) {
            return Single.<DatabaseReference>create(emitter -> setReadAtFirstAndEmit(eventReference, eventId, emitter));
        } else {
            return Completable.timer(2L, TimeUnit.SECONDS, Schedulers.a()).andThen(Single.just(eventReference));
        }
    }

    private synchronized Single<Boolean> executeBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKeys) {
        return executeBadgeUpdate(databaseReferenceBadge, realtimeCommonKeys, null);
    }

    private synchronized Single<Component> executeFetchingComponent(Event event, Component component) {
        long eventId = event.getId();
        int typeId = component.getTypeId();
        long componentId = component.getId();
        // Types 6, 8 and 14 share the item loader. Unknown types, 12 among them, return the
        // component unchanged.
        switch (typeId) {
            case 1:
                return getEventOverview(event).map(description -> {
                    component.setDescription(description);
                    return component;
                });
            case 2:
                return getSessions(eventId, componentId).map(sessions -> {
                    component.setSessions(sessions);
                    return component;
                });
            case 3:
                return getAttendees(eventId).map(attendees -> {
                    component.setAttendees(attendees);
                    return component;
                });
            case 4:
                return getAnnouncements(eventId, componentId).map(announcements -> {
                    component.setAnnouncements(announcements);
                    return component;
                });
            case 5:
                return getSocialAccounts(eventId, componentId).map(socialAccounts -> {
                    component.setSocialAccounts(socialAccounts);
                    return component;
                });
            case 6:
            case 8:
            case 14:
                return getItems(eventId, componentId).map(items -> {
                    component.setItems(items);
                    return component;
                });
            case 7:
                return getWallPosts(eventId, componentId).map(posts -> {
                    component.setPosts(posts);
                    return component;
                });
            case 9:
                return getWebItem(eventId, componentId).map(webItem -> {
                    component.setWebItem(webItem);
                    return component;
                });
            case 10:
                return getMaps(eventId, componentId).map(maps -> {
                    component.setMaps(maps);
                    return component;
                });
            case 11:
                return getRegions(eventId, componentId).map(regions -> {
                    component.setRegions(regions);
                    return component;
                });
            case 13:
                return getQrItem(eventId, componentId).map(qrItem -> {
                    component.setQrItem(qrItem);
                    return component;
                });
            case 15:
                return getLiveStream(eventId, componentId).map(liveStream -> {
                    component.setLiveStream(liveStream);
                    return component;
                });
            default:
                Logger.d(TAG, "loadEventCompletely: componentType was not fetched: " + typeId);
                return Single.just(component);
        }
    }

    /**
     * A failed component is returned as it was, so one bad component does not fail the whole event
     * load.
     */
    private SingleSource<Component> logComponentFetchError(Component component, Throwable throwable) throws Exception {
        Logger.e(TAG, "apply: component id" + component.getId(), throwable);
        return Single.just(component);
    }

}
