package com.zalviren.carbon.provider.network.interactor.event;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.PageData;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.Review;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.request.ReviewRequest;
import com.zalviren.carbon.model.response.AttendeesResponse;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.UserSpecificResponse;
import com.zalviren.carbon.model.response.WallPostsResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class EventInteractorImpl implements EventInteractor {

    private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();
    /**
     * The tag uses the runtime class name, so subclasses log under their own names.
     */
    protected final String TAG = getClass().getSimpleName();

    private static final String V2_EVENTS = "v2/events";
    private static final String V2_EVENTS_ID = "v2/events/%1$s";
    private static final String V2_COMPONENTS = "v2/events/%1$s/components";
    private static final String V2_COMPONENTS_ID = "v2/events/%1$s/components/%2$s";
    private static final String V2_SESSIONS = "v2/events/%1$s/components/%2$s/sessions";
    private static final String V2_ITEMS = "v2/events/%1$s/components/%2$s/items";
    private static final String V2_ATTENDEES = "v2/events/%1$s/attendees";

    private static final String V3_EVENTS = "v3/events";
    private static final String V3_EVENTS_ID = "v3/events/%1$s";
    private static final String V3_COMPONENTS = "v3/events/%1$s/components";
    private static final String V3_COMPONENTS_ID = "v3/events/%1$s/components/%2$s";
    private static final String V3_SESSIONS = "v3/events/%1$s/components/%2$s/sessions";
    private static final String V3_ITEMS = "v3/events/%1$s/components/%2$s/items";
    private static final String V3_POST = "v3/events/%1$s/components/%2$s/posts";
    private static final String V3_ATTENDEES = "v3/events/%1$s/attendees";

    protected static final int LOAD_EVENT_DELAY = 500;
    protected static final int ADD_CHANGE_LISTENER_DELAY = 2;
    private final SessionManager sessionManager;
    private final RealmInteractor realmInteractor;
    private final Single<EventService> eventServiceSingle;
    private final DatabaseReference databaseReferenceRoot;
    private final DatabaseReference databaseReferenceEvent;
    private final CarbonTelemetryListener telemetry;
    private final CarbonReviewManager carbonReviewManager;
    private final HashMap<Class<?>, Set<Long>> watchingEventIds;
    private CompositeDisposable compositeDisposableGlobalUpdate;
    private CompositeDisposable compositeDisposableEventDependentUpdate;

    public EventInteractorImpl(SessionManager sessionManager, RealmInteractor realmInteractor, Single<EventService> eventServiceSingle, RealTimeManager realTimeManager, CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry) {
        this(sessionManager, realmInteractor, eventServiceSingle, realTimeManager, carbonReviewManager, telemetry, false);
    }

    // Stores one fetch result in the next free slot
    private void collectFetchResult(boolean[] results, int[] nextIndex, Boolean result) throws Exception {
        // Fetches can finish on different threads, so the write and the increment must happen as
        // one step. nextIndex is a one-element array so that callers share one counter. results
        // needs a slot for every call, or the write overflows the array.
        synchronized (this) {
            results[nextIndex[0]] = result;
            nextIndex[0]++;
            return;
        }
    }

    private CompletableSource onRemoveComponentError(Throwable error) throws Exception {
        Logger.e(TAG, "removeEventCompletely removeComponentWithItsMembers apply: ", error);
        // An event or component that is already gone counts as removed, so removal completes
        // instead of failing.
        if (error instanceof NoSuchElementException) {
            return Completable.complete();
        }
        return Completable.error(error);
    }

    private RealmResults findTypeThreeComponents(Realm realm, long eventId, boolean hidden) throws Exception {
        return getComponentsQuery(realm, eventId, hidden).equalTo("typeId", Integer.valueOf(3)).findAll();
    }

    private SingleSource saveMyEvents(List events) throws Exception {
        Logger.debug(TAG, "flatMap events to realm called");
        RealmList realmEvents = new RealmList<>();
        realmEvents.addAll(events);
        // The same list that was stored is emitted, and only after the store completes.
        return realmInteractor.loadMyEvents(new RealmMyEvents(realmEvents)).andThen(Single.just(events));
    }

    private SingleSource applyEventDescription(Event event) throws Exception {
        return getEventOverview(event).flatMap(description -> {
            event.setDescription(description);
            return Single.just(new Pair<>(Boolean.TRUE, event));
        });
    }

    private void publishRemoveProgress(int total, OnAsyncSetter setter, Integer index) throws Exception {
        Logger.debug(TAG, "removeEventCompletely accept() called with: index = [" + index + "] total = [" + total + "]");
        // The setter is optional, and progress is only logged when it is null.
        if (setter != null) {
            setter.onObjectResult(new EventProgress(total, index.intValue()));
        }
    }

    private SingleSource queryActiveAttendees(Realm realm, RealmResults components) throws Exception {
        // Banned attendees are excluded from the component's attendees.
        return Single.just(filterByComponentId(components, realm.where(Attendee.class)).equalTo("isBanned", Boolean.FALSE));
    }

    // Falls back to the cached event list; when none is cached, stores an empty list and passes the error on
    private SingleSource loadCachedMyEvents(Throwable error) throws Exception {
        Logger.debug(TAG, "apply() called with: throwable = [" + error + "]");
        try (Realm defaultInstance = Realm.getDefaultInstance()) {
            RealmMyEvents lastObject = RealmInteractorImpl.getLastObject(defaultInstance, RealmMyEvents.class);
            if (lastObject != null) {
                List events = lastObject.getEvents();
                if (events != null) {
                    ArrayList list = RealmInteractorImpl.copyArrayListProperties(defaultInstance, events);
                    // A cached but empty list counts as no cache.
                    if (ListUtils.isNotEmpty(list)) {
                        return Single.just(list);
                    }
                }
            }
        }
        // When nothing usable is cached, an empty list is stored first. The original error still
        // reaches the subscriber afterwards.
        return realmInteractor.loadMyEvents(new RealmMyEvents(new RealmList<Event>())).andThen(Single.error(error));
    }

    private SingleSource loadWallPostList(long componentId, List posts) throws Exception {
        return loadPostList(posts, componentId);
    }

    /**
     * If any flag is true, the event and its overview are fetched. An empty or all-false array
     * skips the network and yields Pair(FALSE, null). The trailing Boolean is not read.
     */
    private SingleSource fetchEventIfUpdated(boolean[] results, long eventId, Boolean ignored) throws Exception {
        int length = results.length;
        boolean fetchNew = false;
        for (int i = 0; i < length; i++) {
            if (results[i]) {
                fetchNew = true;
                break;
            }
        }
        Logger.debug(TAG, "checkBadgeUpdate: fetchNew: " + fetchNew);
        if (!fetchNew) {
            return Single.just(new Pair<>(Boolean.FALSE, null));
        }
        // The overview text replaces the event's description before Pair(TRUE, event) is emitted.
        return getEventDetail(eventId).flatMap(event -> applyEventDescription(event));
    }

    private CompletableSource removeComponents(OnAsyncSetter setter, List components) throws Exception {
        if (ListUtils.isNotEmpty(components)) {
            List removals = new ArrayList<>();
            int i = 0;
            int size = components.size();
            while (i < size) {
                Component component = (Component) components.get(i);
                // i is incremented before it is captured, so progress indexes are 1-based. Three
                // components report 1, 2 and 3 against a total of 3.
                i++;
                // A component that can no longer be found still counts as removed, so one missing
                // component does not stop the rest or the progress reports.
                removals.add(removeComponentWithItsMembers(component.getId()).onErrorResumeNext(e -> onRemoveComponentError(e)).toSingleDefault(Integer.valueOf(i)));
            }
            if (ListUtils.isNotEmpty(removals)) {
                // total is fixed before any removal runs, so every report uses the same
                // denominator.
                int total = removals.size();
                return Single.d(removals).i(index -> publishRemoveProgress(total, setter, index)).u().r();
            }
        }
        return Completable.complete();
    }

    private SingleSource checkUserHardRefresh(long eventId, OnAsyncSetter setter, Boolean refreshed) throws Exception {
        // The user-dependent board is checked only when the event board did not already cause a
        // refresh. Without a user, the first result is passed through.
        if (!refreshed) {
            User user = getUser();
            if (user != null) {
                String userId = String.valueOf(user.getId());
                return checkHardRefresh(eventId, databaseReferenceRoot.child("user_dependent").child(userId), setter);
            }
        }
        return Single.just(refreshed);
    }

    // When offline, serves the posts stored locally, older than the post named in the next page query
    private SingleSource loadCachedWallPosts(OnAsyncSetter setter, String nextQuery, long componentId, Throwable error) throws Exception {
        if (OfflineErrorManager.isOfflineError(error)) {
            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                if (setter != null) {
                    // When offline, the setter gets an empty string before the cached posts are
                    // read.
                    setter.onStringResult("");
                }
                // -1 means no cursor. It stays -1 when nextQuery is empty or not a number, or when
                // the post is not stored locally, and then the newest posts are served.
                long lastCreatedAt = -1L;
                if (TextUtilsFrame.isNotEmpty(nextQuery)) {
                    try {
                        Post andCopyFromRealmById = RealmInteractorImpl.getAndCopyFromRealmById(defaultInstance,
                                Post.class, Long.parseLong(nextQuery.replace("?last_id=", "")));
                        if (andCopyFromRealmById != null) {
                            lastCreatedAt = andCopyFromRealmById.getCreatedAt();
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getWallPosts: ", e);
                    }
                }
                return getComponentPosts(defaultInstance, componentId, -1, lastCreatedAt)
                        .flatMap(results -> Single.just(RealmInteractorImpl.copyArrayListProperties(defaultInstance, results)));
            }
        }
        // Errors other than offline errors are passed on unchanged, with no local fallback.
        return Single.error(error);
    }

    private CompletableSource onRemoveEventError(Throwable error) throws Exception {
        Logger.e(TAG, "removeEventCompletely apply: ", error);
        // A missing event is treated as already removed. All other errors are passed on.
        if (error instanceof NoSuchElementException) {
            return Completable.complete();
        }
        return Completable.error(error);
    }

    // Reads the board entries updated after the given timestamp
    private void queryNewerUpdates(DatabaseReference reference, Long lastUpdatedAt, SingleEmitter emitter) throws Exception {
        // The bound is lastUpdatedAt plus one, as a double. A stored value of 1000 gives 1001.0.
        reference.child("set").child("single_item").g("last_updated_at").k(lastUpdatedAt.longValue() + 1.0).c(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();
                Logger.e(TAG, "checkHardRefresh onCancelled: ", exception);
                // The listener can fire after the subscriber has gone. Emitting only while the
                // emitter is live avoids delivering to a disposed Single.
                if (!emitter.isDisposed()) {
                    emitter.onError(exception);
                }
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Logger.debug(TAG,
                        "checkHardRefresh onDataChange() called with: dataSnapshot = [" + snapshot + "]");
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(snapshot);
                }
            }
        });
    }

    private SingleSource refreshAttendeeFromRealm(Attendee attendee) throws Exception {
        return Single.just(updateAttendeeFromRealm(attendee));
    }

    private SingleSource checkCommunityForEvent(Event event) throws Exception {
        return checkHasCommunity().andThen(Single.just(event));
    }

    private SingleSource createNewerUpdatesSingle(DatabaseReference reference, Long lastUpdatedAt) throws Exception {
        return Single.create(emitter -> queryNewerUpdates(reference, lastUpdatedAt, emitter));
    }

    private SingleSource loadAllPostList(long componentId, List posts) throws Exception {
        return loadPostList(posts, componentId);
    }

    private SingleSource collectAttendeePage(List attendees, long eventId, AttendeesResponse response) throws Exception {
        attendees.addAll(response.getAttendees());
        PageData pageData = response.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            // Pages accumulate into the same list passed down each call. Paging stops when page
            // data is null or its next URL is empty.
            if (TextUtilsFrame.isNotEmpty(nextUrl)) {
                return getAttendeeList(eventId, attendees, nextUrl);
            }
        }
        return Single.just(attendees);
    }

    private void emitComponentsOfType(Realm realm, long eventId, boolean hidden, int typeId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getComponentsQuery(realm, eventId, hidden).equalTo("typeId", Integer.valueOf(typeId)).findAll());
    }

    private SingleSource collectPostPage(List allPosts, long componentId, long cursor, WallPostsResponse response) throws Exception {
        List<Post> posts = response.getPosts();
        // An empty page ends paging even if the page data still has a next URL. This keeps an
        // endless empty feed from recursing.
        if (ListUtils.isEmpty(posts)) {
            return Single.just(allPosts);
        }
        allPosts.addAll(posts);
        PageData pageData = response.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            if (TextUtilsFrame.isNotEmpty(nextUrl)) {
                return getPostListRecursion(componentId, cursor, allPosts, nextUrl);
            }
        }
        return Single.just(allPosts);
    }

    private void emitReview(boolean positive, long eventId, String feedback, String triggerType, long submitTime, SingleEmitter emitter) throws Exception {
        Review review = new Review(positive);
        // -1 marks a review with no event, so the event id is left unset.
        if (eventId != -1L) {
            review.setEventId(eventId);
        }
        // A user must be present here, since getUser() is dereferenced without a check.
        review.setUserId(getUser().getId());
        review.setFeedback(feedback);
        review.setTriggerType(triggerType);
        review.setSubmitTime(submitTime);
        emitter.onSuccess(review);
    }

    private SingleSource refreshAttendeeListFromRealm(List attendees) throws Exception {
        return Single.just(updateAttendeeListFromRealm(attendees));
    }

    private SingleSource findComponentItems(Realm realm, RealmResults components) throws Exception {
        return Single.just(filterByComponentId(components, realm.where(Item.class).sort("orderValue", Sort.ASCENDING))
                .findAll());
    }

    private void saveUserSpecificData(UserSpecificResponse response, long eventId, CompletableEmitter emitter) throws Exception {
        RealmInteractorImpl.copyToRealmOrUpdateSync(response.getSessionExchanges());
        RealmInteractorImpl.copyToRealmOrUpdateSync(response.getItemExchanges());
        List<Long> reportedPostIds = response.getReportedPostIds();
        // A ReportedPostIds record is written only when the response has ids. Its id combines the
        // user and event ids, so each user keeps one record per event.
        if (ListUtils.hasItems(reportedPostIds)) {
            User user = getUser();
            ReportedPostIds ids = new ReportedPostIds();
            ids.setId(EventHelper.getReportedObjectId(user.getId(), eventId));
            ids.setReportedPostIds(reportedPostIds);
            RealmInteractorImpl.copyToRealmOrUpdateSync(ids);
        }
        // Completion is signalled only after all three synchronous writes have returned.
        emitter.onComplete();
    }

    private SingleSource hardRefreshAndStore(long eventId, OnAsyncSetter setter, DatabaseReference reference, long boardId, RealTime time)
            throws Exception {
        Logger.debug(TAG, "checkHardRefresh: getObject: " + time);
        return doHardRefresh(eventId, setter).flatMap(refreshed -> Single.create(emitter -> {
            // The board timestamp is stored only after a refresh that succeeded. A failed or
            // skipped refresh leaves the old value, so the same entries are checked again next
            // time.
            if (refreshed) {
                long lastUpdatedAt = time.getLastUpdatedAt();
                RealTimeManager.setUserBoardToLocal(reference, lastUpdatedAt, boardId);
            }
            emitter.onSuccess(refreshed);
        }));
    }

    private SingleSource sendReview(Review review) throws Exception {
        return eventServiceSingle.flatMap(service -> service.sendAppReview(new ReviewRequest(review),
                CarbonAppInfoHelper.getAppId()).F());
    }

    // Uses the last child of the snapshot to decide on a hard refresh
    private SingleSource handleNewerUpdates(long eventId, OnAsyncSetter setter, DatabaseReference reference, long boardId, DataSnapshot snapshot)
            throws Exception {
        // No newer entries means no hard refresh. Otherwise only the last child is used, because
        // iterating to the end keeps the final one.
        if (snapshot.getChildrenCount() > 0L) {
            DataSnapshot lastChild = null;
            Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
            while (iterator.hasNext()) {
                lastChild = iterator.next();
            }
            return RealTimeManager.getObject(lastChild, RealTime.class).flatMap(time -> hardRefreshAndStore(eventId, setter, reference, boardId, time));
        }
        return Single.just(Boolean.FALSE);
    }

    private CompletableSource trackAppRate(long eventId, boolean positive, String triggerType, BaseResponse response) throws Exception {
        // Telemetry is recorded only after the review request succeeds. The response body itself
        // is not used.
        telemetry.trackAppRate(eventId, positive, triggerType);
        return Completable.complete();
    }

    private void emitAnnouncements(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        RealmQuery query = getComponentItemsQuery(Announcement.class, realm, componentId).sort("postTime", Sort.DESCENDING);
        try (Realm defaultInstance = Realm.getDefaultInstance()) {
            Component andCopyFromRealmById = RealmInteractorImpl.getAndCopyFromRealmById(defaultInstance,
                    Component.class, componentId);
            if (andCopyFromRealmById != null) {
                Event event = andCopyFromRealmById.getEvent(defaultInstance);
                if (event != null) {
                    EventLocation eventLocation = event.getEventLocation();
                    if (eventLocation != null) {
                        String timezone = eventLocation.getTimezone();
                        if (TextUtilsFrame.isNotEmpty(timezone)) {
                            // With an event timezone, only announcements whose postTime is earlier
                            // than the current time in that zone are returned. Without one,
                            // scheduled announcements are included too.
                            query = query.lessThan("postTime", DateHelper.getCurrentTimeInTimezone(timezone));
                        }
                    }
                }
            }
        }
        emitter.onSuccess(query.findAll());
    }

    private void emitActiveAttendees(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        // Banned attendees are left out.
        emitter.onSuccess(getComponentItemsQuery(Attendee.class, realm, componentId).equalTo("isBanned", Boolean.FALSE).findAll());
    }

    private SingleSource onStreamWatcherError(Throwable error) throws Exception {
        Logger.e(TAG, "sendStreamWatcher: ", error);
        // Any failure is logged and turned into 0, so the watcher stream completes instead of
        // erroring.
        return Single.just(0L);
    }
}
