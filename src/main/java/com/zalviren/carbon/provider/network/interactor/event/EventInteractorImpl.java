/*
 * Gives callers one place to load an event and everything inside it. Network calls go through the
 * Single-wrapped EventService, and most results are merged with locally kept flags and stored in
 * Realm before they are emitted; many calls fall back to stored rows on an offline error. Loading
 * an event completely fetches the user-specific data, then the component list, then each
 * component's contents in parallel, then marks the event loaded and attaches one realtime listener
 * per entity node. Realtime nodes under event_dependent and user_dependent are compared with a
 * last-read timestamp kept per user. Newer entries trigger a refetch, a badge update or a full
 * remove-and-reload of the event.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ComponentNotify;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.PageData;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.QrItem;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.Review;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.Version;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.realtime.PostLike;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.entity.realtime.SessionJoin;
import com.zalviren.carbon.model.entity.realtime.SessionRating;
import com.zalviren.carbon.model.event.BadgeUpdateProgressEvent;
import com.zalviren.carbon.model.event.ClearSessionEvent;
import com.zalviren.carbon.model.event.EventLoadingEvent;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent;
import com.zalviren.carbon.model.event.UpdateComponentEvent;
import com.zalviren.carbon.model.event.UpdateComponentListEvent;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdatePostListEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.request.ContactPlannerRequest;
import com.zalviren.carbon.model.request.JoinEventRequest;
import com.zalviren.carbon.model.request.QARequest;
import com.zalviren.carbon.model.request.ReviewRequest;
import com.zalviren.carbon.model.request.RoomRequest;
import com.zalviren.carbon.model.request.VotePollRequest;
import com.zalviren.carbon.model.request.WatcherRequest;
import com.zalviren.carbon.model.response.AttendeeResponse;
import com.zalviren.carbon.model.response.AttendeesResponse;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.ItemsResponse;
import com.zalviren.carbon.model.response.PollAnswersResponse;
import com.zalviren.carbon.model.response.PollListResponse;
import com.zalviren.carbon.model.response.PollResponse;
import com.zalviren.carbon.model.response.QAItemResponse;
import com.zalviren.carbon.model.response.QAListResponse;
import com.zalviren.carbon.model.response.QAQuestionResponse;
import com.zalviren.carbon.model.response.SessionsResponse;
import com.zalviren.carbon.model.response.UserSpecificResponse;
import com.zalviren.carbon.model.response.VersionCheckResponse;
import com.zalviren.carbon.model.response.WallPostsResponse;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.helper.UserHelper;
import com.zalviren.carbon.provider.manager.error.InternalServerErrorManager;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.service.EventService;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Serves event data from the network service and the Firebase badge nodes, saves results to Realm,
 * and reads stored rows back for local queries.
 * <p>
 * Fetches event data through EventService and, for most calls, writes the result into Realm before
 * emitting it. Instances also listen on the event bus and clear their state when a session ends.
 * <p>
 * Serves event data by combining the remote EventService, the local Realm cache and realtime
 * database references.
 * <p>
 * Adds change listeners at most once per event id and entity class, tracking them in
 * watchingEventIds.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EventInteractorImpl implements EventInteractor {

    // Shared bus taken from BasePresenterImpl. postBusEvent sends every list-update, progress,
    // loading and ban notice through it. Only instances built with addGlobalChangeListeners set to
    // true register on it, so only those receive ClearSessionEvent and RemoveChangeListenerEvent.
    private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();
    // Built from the runtime class, so a subclass logs under its own simple name rather than this
    // one.
    protected final String TAG = getClass().getSimpleName();

    // Path templates for String.format, where %1$s takes the event id and %2$s the component id.
    // The paging helpers further down build the same v3 paths from string literals and append the
    // server's next-page suffix to them.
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

    // Same number as the 500 that scheduleReminderAndEmit uses as milliseconds before it schedules
    // session reminders.
    protected static final int LOAD_EVENT_DELAY = 500;
    // Same number as the 2 seconds that createEventChangeSource waits before attaching listeners
    // when the read markers are not set first.
    protected static final int ADD_CHANGE_LISTENER_DELAY = 2;
    private final SessionManager sessionManager;
    private final RealmInteractor realmInteractor;
    // Every request chain starts with flatMap on this Single, so no request is sent until the
    // returned Single or Completable is subscribed.
    private final Single<EventService> eventServiceSingle;
    // Root of the realtime database; the event, event_dependent and user_dependent nodes used
    // below are all read as children of it.
    private final DatabaseReference databaseReferenceRoot;
    // The event_dependent node. Badge nodes are read as event_dependent/<eventId>/badge/<key>, and
    // entity listeners as event_dependent/<eventId>/<node>.
    private final DatabaseReference databaseReferenceEvent;
    private final CarbonTelemetryListener telemetry;
    private final CarbonReviewManager carbonReviewManager;
    // Maps an entity class to the event ids whose change listener has been started. The keys are
    // the classes passed to addSingleList, so Post, PostLike, SessionJoin and the others each keep
    // their own set. willContinue adds an id, removeEventId and clearEventId drop one, and
    // clearEventIds empties the map.
    private final HashMap<Class<?>, Set<Long>> watchingEventIds;
    // Both composites are set to null once cleared. After that, addDisposable skips any new
    // disposable for that slot, so it is no longer tracked.
    private CompositeDisposable compositeDisposableGlobalUpdate;
    private CompositeDisposable compositeDisposableEventDependentUpdate;

    public EventInteractorImpl(SessionManager sessionManager, RealmInteractor realmInteractor, Single<EventService> eventServiceSingle, RealTimeManager realTimeManager, CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry) {
        this(sessionManager, realmInteractor, eventServiceSingle, realTimeManager, carbonReviewManager, telemetry, false);
    }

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

        // Must run before the next line, because getDatabaseReferenceEventDependent reads
        // databaseReferenceRoot from this field.
        databaseReferenceRoot = realTimeManager.getDatabaseReference();

        databaseReferenceEvent = getDatabaseReferenceEventDependent();

        compositeDisposableEventDependentUpdate = new CompositeDisposable();
        compositeDisposableGlobalUpdate = new CompositeDisposable();

        // Only an instance built with true registers on the bus and starts the global event
        // listener. addGlobalChangeListeners calls getUser().getId() with no null check, so a
        // signed-in user is needed at construction time.
        if (addGlobalChangeListeners) {
            EVENT_BUS_MANAGER.register(this);

            addGlobalChangeListeners();
        }
    }

    // Stores one fetch result in the next free slot
    private void collectFetchResult(boolean[] results, int[] nextIndex, Boolean result) throws Exception {
        // Locks on this instance while writing. nextIndex is a one-element array so the lambda in
        // checkBadgeUpdate can advance it. Results land in emission order: the four badge keys
        // fill slots 0 to 3.
        synchronized (this) {
            results[nextIndex[0]] = result;
            nextIndex[0]++;
            return;
        }
    }

    // A component that is already gone counts as removed: NoSuchElementException completes. Any
    // other error is passed on, and that stops the sequential removal in removeComponents at that
    // component.
    private CompletableSource onRemoveComponentError(Throwable error) throws Exception {
        Logger.e(TAG, "removeEventCompletely removeComponentWithItsMembers apply: ", error);
        if (error instanceof NoSuchElementException) {
            return Completable.complete();
        }
        return Completable.error(error);
    }

    // Components of type 3, which executeFetchingComponent fills with attendees. hidden is
    // compared with settings.isHidden, so false gives the visible ones.
    private RealmResults findTypeThreeComponents(Realm realm, long eventId, boolean hidden) throws Exception {
        return getComponentsQuery(realm, eventId, hidden).equalTo("typeId", Integer.valueOf(3)).findAll();
    }

    // Wraps the fetched events in a new RealmMyEvents row. The same list the caller passed in is
    // emitted only after loadMyEvents completes.
    private SingleSource<List<Event>> saveMyEvents(List<Event> events) throws Exception {
        Logger.debug(TAG, "flatMap events to realm called");
        RealmList realmEvents = new RealmList<>();
        realmEvents.addAll(events);
        return realmInteractor.loadMyEvents(new RealmMyEvents(realmEvents)).andThen(Single.just(events));
    }

    // Used after a badge update asked for new data. The overview is fetched and set on the event
    // before the pair (true, event) is emitted, so the caller gets the event with its description.
    private SingleSource applyEventDescription(Event event) throws Exception {
        return getEventOverview(event).flatMap(description -> {
            event.setDescription(description);
            return Single.just(new Pair<>(Boolean.TRUE, event));
        });
    }

    // index is 1-based because removeComponents increments i before capturing it. With 3
    // components the setter sees EventProgress(3, 1), then (3, 2), then (3, 3). A null setter only
    // skips the report.
    private void publishRemoveProgress(int total, OnAsyncSetter setter, Integer index) throws Exception {
        Logger.debug(TAG, "removeEventCompletely accept() called with: index = [" + index + "] total = [" + total + "]");
        if (setter != null) {
            setter.onObjectResult(new EventProgress(total, index.intValue()));
        }
    }

    // beginGroup and endGroup wrap the OR chain from filterByComponentId, so the isBanned
    // condition is applied to that chain as a whole. The grouped query is emitted unexecuted, so
    // callers can add conditions or run findAll.
    private SingleSource queryActiveAttendees(Realm realm, RealmResults components) throws Exception {
        return Single.just(filterByComponentId(components, realm.where(Attendee.class).beginGroup()).endGroup().equalTo("isBanned", Boolean.FALSE));
    }

    // Falls back to the cached event list; when none is cached, stores an empty list and passes the error on
    private SingleSource loadCachedMyEvents(Throwable error) throws Exception {
        Logger.debug(TAG, "apply() called with: throwable = [" + error + "]");
        // Reached on any error from getMyEvents, not only offline ones. A cached RealmMyEvents row
        // whose event list is not empty is copied out of Realm and emitted instead of the error.
        try (Realm defaultInstance = Realm.getDefaultInstance()) {
            RealmMyEvents lastObject = RealmInteractorImpl.getLastObject(defaultInstance, RealmMyEvents.class);
            if (lastObject != null) {
                List events = lastObject.getEvents();
                if (events != null) {
                    ArrayList list = RealmInteractorImpl.copyArrayListProperties(defaultInstance, events);
                    if (ListUtils.isNotEmpty(list)) {
                        return Single.just(list);
                    }
                }
            }
        }
        // With nothing cached, an empty RealmMyEvents row is stored first and the original error
        // is emitted after that, so the failure still reaches the caller.
        return realmInteractor.loadMyEvents(new RealmMyEvents(new RealmList<Event>())).andThen(Single.error(error));
    }

    // Forwards the event id to loadPostList, which uses it to look up the current user's reported
    // post ids for that event.
    private SingleSource<List<Post>> loadWallPostList(long eventId, List posts) throws Exception {
        return loadPostList(posts, eventId);
    }

    // results holds one flag per badge key collected by checkBadgeUpdate; the last parameter is
    // only the last of them. A single true is enough to refetch: {false, true, false, false}
    // fetches the event, while all false emits (false, null).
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
        return getEventDetail(eventId).flatMap(event -> applyEventDescription(event));
    }

    // Each removal is wrapped so it emits its 1-based position once done. Single.concat then runs
    // the removals one after another, which lets progress be reported in order. A null or empty
    // component list completes at once.
    private CompletableSource removeComponents(OnAsyncSetter setter, List components) throws Exception {
        if (ListUtils.isNotEmpty(components)) {
            List<Single<Integer>> removals = new ArrayList<>();
            int i = 0;
            int size = components.size();
            while (i < size) {
                Component component = (Component) components.get(i);
                i++;
                removals.add(removeComponentWithItsMembers(component.getId()).onErrorResumeNext(e -> onRemoveComponentError(e)).toSingleDefault(Integer.valueOf(i)));
            }
            if (ListUtils.isNotEmpty(removals)) {
                int total = removals.size();
                // lastOrError waits for the final removal, and ignoreElement turns it into plain
                // completion.
                return Single.concat(removals).doOnNext(index -> publishRemoveProgress(total, setter, index)).lastOrError().ignoreElement();
            }
        }
        return Completable.complete();
    }

    // Second stage of the public checkHardRefresh. Only when the event-wide hard_refresh node did
    // not lead to a refresh is the user's own node user_dependent/<userId> checked. With no
    // current user, or after a refresh, the first result is passed on unchanged.
    private SingleSource checkUserHardRefresh(long eventId, OnAsyncSetter setter, Boolean refreshed) throws Exception {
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
        // Only offline errors fall back to Realm; any other error is emitted as is. The setter
        // receives an empty string, so the caller sees no further page.
        if (OfflineErrorManager.isOfflineError(error)) {
            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                if (setter != null) {
                    setter.onStringResult("");
                }
                // -1 means no cut-off, because emitWallPosts applies createdAt < before only when
                // before is above 0. A nextQuery of "?last_id=42" is reduced to 42, and that
                // stored post's createdAt becomes the cut-off. A parse failure or an unstored post
                // leaves -1, and every stored post of the component is returned.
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
                // Limit -1 disables the row limit. getComponentPosts emits synchronously inside
                // Single.create, so blockingGet returns while this Realm is still open, and the
                // rows are copied out before it closes.
                RealmResults<Post> results = getComponentPosts(defaultInstance, componentId, -1, lastCreatedAt).blockingGet();
                return Single.just(RealmInteractorImpl.copyArrayListProperties(defaultInstance, results));
            }
        }
        return Single.error(error);
    }

    // Same rule as onRemoveComponentError, applied to the whole component-removal chain of
    // removeEventCompletely. On NoSuchElementException the reported ids and the event row are
    // still deleted.
    private CompletableSource onRemoveEventError(Throwable error) throws Exception {
        Logger.e(TAG, "removeEventCompletely apply: ", error);
        if (error instanceof NoSuchElementException) {
            return Completable.complete();
        }
        return Completable.error(error);
    }

    // Reads the board entries updated after the given timestamp
    private void queryNewerUpdates(DatabaseReference reference, Long lastUpdatedAt, SingleEmitter emitter) throws Exception {
        // startAt the stored timestamp plus one keeps only entries updated after the last read:
        // with 1000 stored, entries at 1001 and later come back. The listener fires once. Both
        // callbacks check the emitter first, so a disposed subscriber receives nothing.
        reference.child("set").child("single_item").orderByChild("last_updated_at").startAt(lastUpdatedAt.longValue() + 1.0).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                DatabaseException exception = databaseError.toException();
                Logger.e(TAG, "checkHardRefresh onCancelled: ", exception);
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

    // Merges the current user's or a stored connection's details into the fetched attendee before
    // getAttendee stores it.
    private SingleSource<Attendee> refreshAttendeeFromRealm(Attendee attendee) throws Exception {
        return Single.just(updateAttendeeFromRealm(attendee));
    }

    // Runs the community check after the event was fetched or read from the cache, then emits the
    // event unchanged.
    private SingleSource checkCommunityForEvent(Event event) throws Exception {
        return checkHasCommunity().andThen(Single.just(event));
    }

    // Wraps the one-shot realtime read so it starts only when subscribed.
    private SingleSource<DataSnapshot> createNewerUpdatesSingle(DatabaseReference reference, Long lastUpdatedAt) throws Exception {
        return Single.create(emitter -> queryNewerUpdates(reference, lastUpdatedAt, emitter));
    }

    // The first argument, named componentId, receives the event id from getWholePostList and is
    // forwarded as the event id that loadPostList uses to look up reported posts.
    private SingleSource loadAllPostList(long componentId, List posts) throws Exception {
        return loadPostList(posts, componentId);
    }

    // Appends each page to the caller's list and recurses with the server's next URL. Recursion
    // ends at a page with no page data or with an empty next URL, and the same list, now holding
    // every page, is emitted.
    private SingleSource collectAttendeePage(List attendees, long eventId, AttendeesResponse response) throws Exception {
        attendees.addAll(response.getAttendees());
        PageData pageData = response.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            if (TextUtilsFrame.isNotEmpty(nextUrl)) {
                return getAttendeeList(eventId, attendees, nextUrl);
            }
        }
        return Single.just(attendees);
    }

    // Components of the given type for the event. hidden is compared with settings.isHidden, and
    // the rows come ordered by orderValue.
    private void emitComponentsOfType(Realm realm, long eventId, boolean hidden, int typeId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getComponentsQuery(realm, eventId, hidden).equalTo("typeId", Integer.valueOf(typeId)).findAll());
    }

    // The two ids come back in the order getPostListRecursion sent them: the event id into
    // componentId and the component id into cursor. They are handed back the same way. An empty
    // page ends paging even if it still carries a next URL.
    private SingleSource collectPostPage(List allPosts, long componentId, long cursor, WallPostsResponse response) throws Exception {
        List<Post> posts = response.getPosts();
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

    // An eventId of -1 means the review is tied to no event, and setEventId is skipped. getUser()
    // must return a user here, since its id is read without a check.
    private void emitReview(boolean positive, long eventId, String feedback, String triggerType, long submitTime, SingleEmitter emitter) throws Exception {
        Review review = new Review(positive);
        if (eventId != -1L) {
            review.setEventId(eventId);
        }
        review.setUserId(getUser().getId());
        review.setFeedback(feedback);
        review.setTriggerType(triggerType);
        review.setSubmitTime(submitTime);
        emitter.onSuccess(review);
    }

    private SingleSource<List<Attendee>> refreshAttendeeListFromRealm(List<Attendee> attendees) throws Exception {
        return Single.just(updateAttendeeListFromRealm(attendees));
    }

    // Items of every listed component, in orderValue order. With no components,
    // filterByComponentId asks for componentId -1.
    private SingleSource findComponentItems(Realm realm, RealmResults components) throws Exception {
        return Single.just(filterByComponentId(components, realm.where(Item.class).sort("orderValue", Sort.ASCENDING))
                .findAll());
    }

    // Session and item exchanges are stored synchronously. Reported ids are saved under the id
    // built from user and event, and only when the list is not empty, so an empty response keeps
    // any ReportedPostIds stored earlier. The emitter completes only after all writes.
    private void saveUserSpecificData(UserSpecificResponse response, long eventId, CompletableEmitter emitter) throws Exception {
        RealmInteractorImpl.copyToRealmOrUpdateSync(response.getSessionExchanges());
        RealmInteractorImpl.copyToRealmOrUpdateSync(response.getItemExchanges());
        List<Long> reportedPostIds = response.getReportedPostIds();
        if (ListUtils.isNotEmpty(reportedPostIds)) {
            User user = getUser();
            ReportedPostIds ids = new ReportedPostIds();
            ids.setId(EventHelper.getReportedObjectId(user.getId(), eventId));
            ids.setReportedPostIds(reportedPostIds);
            RealmInteractorImpl.copyToRealmOrUpdateSync(ids);
        }
        emitter.onComplete();
    }

    // boardId is the user id the timestamp is stored for. The stored last-read time moves to the
    // entry's lastUpdatedAt only when the refresh returned true, so an entry whose refresh was
    // declined or failed is read again next time.
    private SingleSource hardRefreshAndStore(long eventId, OnAsyncSetter<EventProgress> setter, DatabaseReference reference, long boardId, RealTime time)
            throws Exception {
        Logger.debug(TAG, "checkHardRefresh: getObject: " + time);
        return doHardRefresh(eventId, setter).flatMap(refreshed -> Single.create(emitter -> {
            if (refreshed) {
                long lastUpdatedAt = time.getLastUpdatedAt();
                RealTimeManager.setUserBoardToLocal(reference, lastUpdatedAt, boardId);
            }
            emitter.onSuccess(refreshed);
        }));
    }

    private SingleSource<BaseResponse> sendReview(Review review) throws Exception {
        return eventServiceSingle.flatMap(service -> service.sendAppReview(new ReviewRequest(review),
                CarbonAppInfoHelper.getAppId()).singleOrError());
    }

    // Uses the last child of the snapshot to decide on a hard refresh
    private SingleSource handleNewerUpdates(long eventId, OnAsyncSetter setter, DatabaseReference reference, long boardId, DataSnapshot snapshot)
            throws Exception {
        // Entries come ordered by last_updated_at, so the loop ends on the newest, and only that
        // entry decides, however many arrived. A snapshot with no children emits false.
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

    // The server response is not inspected; the rating is sent to telemetry once the request has
    // succeeded.
    private CompletableSource trackAppRate(long eventId, boolean positive, String feedback, BaseResponse response) throws Exception {
        telemetry.trackAppRate(eventId, positive, feedback);
        return Completable.complete();
    }

    // Announcements of the component, newest first. When the component's event has a time zone,
    // those whose postTime is not yet reached in that zone are left out. Without a stored
    // component, event, location or time zone, no time filter is added. A second default Realm
    // instance reads the component and event copies.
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
                            query = query.lessThan("postTime", DateHelper.getCurrentTimeInTimezone(timezone));
                        }
                    }
                }
            }
        }
        emitter.onSuccess(query.findAll());
    }

    // Banned attendees are excluded. componentId selects the attendees stored for that component.
    private void emitActiveAttendees(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getComponentItemsQuery(Attendee.class, realm, componentId).equalTo("isBanned", Boolean.FALSE).findAll());
    }

    // Any failure, network or server, reports zero viewers instead of an error.
    private SingleSource onStreamWatcherError(Throwable error) throws Exception {
        Logger.e(TAG, "sendStreamWatcher: ", error);
        return Single.just(0L);
    }

    // Builds, but does not run, one removal per stored event that should go. With a non-empty
    // stored my-events list, only stored events not in it are removed. With no list or an empty
    // one, every stored event is removed. contains relies on Event equality. No stored events
    // gives an empty list.
    private void emitDeprecatedEventRemovals(SingleEmitter<List<Completable>> emitter) throws Exception {
        List<Completable> completables = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<Event> eventsRealmResults = realm.where(Event.class).findAll();
            if (ListUtils.isNotEmpty(eventsRealmResults)) {
                RealmMyEvents realmMyEvents = RealmInteractorImpl.getLastObject(realm, RealmMyEvents.class);
                List<Event> myEvents = realmMyEvents != null ? realmMyEvents.getEvents() : null;
                if (ListUtils.isNotEmpty(myEvents)) {
                    for (Event eventDeprecated : eventsRealmResults) {
                        if (!myEvents.contains(eventDeprecated)) {
                            Completable completable = removeEventCompletely(eventDeprecated.getId());
                            completables.add(completable);
                        }
                    }
                    emitter.onSuccess(completables);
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

    // Type 2 components, which executeFetchingComponent fills with sessions. sentNow is compared
    // with settings.isHidden.
    private void emitSessionComponents(Realm realm, long eventId, boolean sentNow, SingleEmitter<RealmResults<Component>> emitter) throws Exception {
        RealmResults<Component> sessionComponents = getComponentsQuery(realm, eventId, sentNow).equalTo("typeId", 2).findAll();
        emitter.onSuccess(sessionComponents);
    }

    // For the listed codes, when the response carries an attendee with a user, the attendee is
    // stored and that user emitted. When either is missing, the session manager's current user is
    // emitted instead.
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
        return Single.just(sessionManager.getUser());
    }

    // eventId here receives the component id passed by getComponentItems. The items come in
    // ascending orderValue.
    private void emitSortedItems(Realm realm, long eventId, SingleEmitter<RealmResults<Item>> emitter) throws Exception {
        RealmQuery<Item> realmQuery = getComponentItemsQuery(Item.class, realm, eventId).sort("orderValue", Sort.ASCENDING);
        emitter.onSuccess(realmQuery.findAll());
    }

    // Same one-shot read as queryNewerUpdates, on a badge key node: only entries updated after the
    // stored last-read time come back, and a disposed emitter is left alone.
    private void listenForBadgeUpdate(DatabaseReference databaseReferenceSingleItem, Long lastTimeUserReadTimeStamp, final SingleEmitter<DataSnapshot> emitter) throws Exception {
        databaseReferenceSingleItem.child("set").child("single_item").orderByChild("last_updated_at").startAt(lastTimeUserReadTimeStamp + 1.0)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Logger.log(TAG, "doBadgeUpdate onDataChange() called with: dataSnapshot = [" + dataSnapshot + "]");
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

    // Sessions of all listed components in start-time order. An empty list asks for componentId
    // -1.
    private SingleSource<? extends RealmResults<Session>> querySessionsForComponents(Realm realm, RealmResults<Component> sessionComponents) throws Exception {
        return Single.just(filterByComponentId(sessionComponents, getSessionsQuery(realm)).findAll());
    }

    // Adds the joined event to the stored my-events list, then passes the user on down the join
    // chain.
    private SingleSource<User> addEventToMyEvents(Event event, User user) throws Exception {
        addMyEvents(event);
        return Single.just(user);
    }

    // Order matters here. The realtime references of the event are removed first. Then the
    // event-dependent disposables are cleared, which leaves that field null. Then the event id is
    // dropped from every watched class, so a later subscribeToEvent can attach listeners again.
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

    // A null composite is skipped, so after a clear a disposable is not tracked. Any exception
    // from add is only logged.
    private synchronized void addDisposable(CompositeDisposable compositeDisposable, Disposable disposable) {
        try {
            if (compositeDisposable != null) {
                compositeDisposable.add(disposable);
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

    // The whole chain runs as follows. First the event's node under event_dependent is resolved.
    // Then either the read markers are set at once (sentNow) or a 2 second timer runs. Then every
    // entity listener is attached in turn. NoSuchElementException completes the chain. The result
    // maps to TRUE, and the chain runs on the computation scheduler.
    private synchronized Single<Boolean> addEventDependentChangeListenersAsync(long eventId, boolean sentNow) {
        return Single.<DatabaseReference>create(emitter -> emitEventReference(eventId, emitter))

                .flatMap(eventReference -> createEventChangeSource(sentNow, eventId, eventReference))

                .flatMapCompletable(eventReference -> attachChangeListeners(eventId, sentNow, eventReference))

                .onErrorResumeNext(this::onChangeListenerError)

                .subscribeOn(Schedulers.computation())

                .observeOn(Schedulers.computation())

                .toSingleDefault(Boolean.TRUE);
    }

    // Starts listening on the root event node. The signed-in user's last-read time is set to now
    // plus one first, so only changes made after this moment trigger a reload.
    private synchronized void addGlobalChangeListeners() {
        Logger.log(TAG, "addGlobalChangeListeners() called");

        DatabaseReference databaseReferenceEvent = this.databaseReferenceRoot.child("event");

        long timestamp = ChatHelper.getNowForChat();
        RealTimeManager.setUserBoardToLocal(databaseReferenceEvent, timestamp + 1, getUser().getId());

        // A list change reloads every event through getEvents. A single-item change refreshes the
        // detail only for an event already stored in Realm; any other event id is ignored.
        Completable completable =
                RealTimeManager.addItemChangeListenersCompletable(databaseReferenceEvent, Event.class,
                                (OnAsyncGetter<RealTime, Completable>) realTime -> getEvents().ignoreElement(),

                                (OnAsyncGetter<RealTime, Completable>) realTime -> Single.<Boolean>create(emitter -> {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        Event event = RealmInteractorImpl.getRealmObjectById(realm, Event.class, realTime.getId());
                                        boolean isContained = event != null;

                                        emitter.onSuccess(isContained);
                                    }
                                }).flatMapCompletable(isContained -> isContained ? getEventDetail(realTime.getId()).ignoreElement() : Completable.complete()),

                                getUser(), false).toSingleDefault(Boolean.TRUE).ignoreElement()

                        .onErrorResumeNext(this::handleGlobalListenerError)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation());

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

        // Subscribed at once. The observer goes into the global composite so that a
        // RemoveChangeListenerEvent can dispose it.
        completable.subscribeWith(completableObserver);

        addDisposableGlobalUpdate(completableObserver);
    }

    // Adds the event to the last RealmMyEvents row inside one transaction, skipping it when the
    // list already contains it. With no RealmMyEvents row, nothing is written.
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

    // fromCallable delays the willContinue check until attachChangeListeners subscribes. The id is
    // therefore marked as watched only when that listener's turn comes, not when the list is
    // built.
    private synchronized <T> void addSingleList(List<Single<Boolean>> singleList, long eventId, Class<T> componentItemClass, Completable updateCompletable) {
        singleList.add(Single.fromCallable(() -> canContinueWatching(eventId, componentItemClass))

                .flatMap(canContinueWatching -> addSingleListChangeListener(updateCompletable, eventId, componentItemClass, canContinueWatching)));
    }

    private SingleSource<DataSnapshot> observeBadgeUpdate(DatabaseReference databaseReferenceUserBadge, Long lastTimeUserReadTimeStamp) throws Exception {
        return Single.create(emitter -> listenForBadgeUpdate(databaseReferenceUserBadge, lastTimeUserReadTimeStamp, emitter));
    }

    private CompletableSource loadUserInRealm(User localUserUnfetched, User currentUser) throws Exception {
        return realmInteractor.loadUser(localUserUnfetched);
    }

    private void setReadAtFirstAndEmit(DatabaseReference databaseReferenceEventChild, long eventId, SingleEmitter<DatabaseReference> emitter) throws Exception {
        setReadAtFirst(databaseReferenceEventChild, eventId);
        emitter.onSuccess(databaseReferenceEventChild);
    }

    private void emitSortedMaps(Realm realm, long eventId, SingleEmitter<List<Map>> emitter) throws Exception {
        // the component's maps, or for a locations component (which holds regions) the maps that show its regions
        RealmQuery<Map> realmQuery = getComponentItemsQuery(Map.class, realm, eventId).or()
                .equalTo("regions.componentId", Long.valueOf(eventId)).sort("orderValue", Sort.ASCENDING);
        emitter.onSuccess(realmQuery.findAll());
    }

    // Posts QuitBannedAttendeeFromEvent with the attendee and event ids when the attendee is
    // banned. A null or unbanned attendee just completes.
    private Completable checkMyAttendeeIsBanned(Attendee attendee, long eventId) {
        Logger.log(TAG, "checkMyAttendeeIsBanned() called with: attendee = [" + attendee + "], eventId = [" + eventId + "]");

        return Completable.create(emitter -> {
            if (attendee != null && attendee.isBanned()) {
                postBusEvent(new QuitBannedAttendeeFromEvent(attendee.getId(), eventId));
            }
            emitter.onComplete();
        });
    }

    // eventId here is a component id. Posts being reported are left out, and the rest come newest
    // first. A maxAmount above 0 caps the rows, so 1 gives only the newest post. A before value
    // above 0 keeps posts created earlier than it. Values of 0 or less disable either filter.
    private void emitWallPosts(Realm realm, long eventId, int maxAmount, long before, SingleEmitter<RealmResults<Post>> emitter) throws Exception {
        RealmQuery<Post> realmQuery = getComponentItemsQuery(Post.class, realm, eventId)
                .equalTo("isReporting", false)
                .sort("createdAt", Sort.DESCENDING);
        if (maxAmount > 0) {
            realmQuery = realmQuery.limit(maxAmount);
        }
        if (before > 0) {
            realmQuery = realmQuery.lessThan("createdAt", before);
        }
        RealmResults<Post> posts = realmQuery.findAll();
        emitter.onSuccess(posts);
    }

    // Same paging rule as collectAttendeePage, applied to one component's sessions, with the same
    // caller-owned list growing page by page.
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

    // clear disposes the members, and dispose then shuts the composite itself. RxJava disposes at
    // once anything added to a disposed composite, which is why both callers set their field to
    // null afterwards.
    private synchronized void clearDisposable(CompositeDisposable compositeDisposable) {
        try {
            if (compositeDisposable != null) {
                compositeDisposable.clear();
                compositeDisposable.dispose();
            }
        } catch (Exception e) {
            Logger.e(TAG, "clearDisposable: ", e);
        }
    }

    private synchronized void clearDisposableEventDependent() {
        clearDisposable(compositeDisposableEventDependentUpdate);
        compositeDisposableEventDependentUpdate = null;
    }

    private synchronized void clearDisposableGlobalUpdate() {
        clearDisposable(compositeDisposableGlobalUpdate);
        compositeDisposableGlobalUpdate = null;
    }

    // Removes the id from every class's set and keeps the map keys. Afterwards willContinue lets
    // each listener for this event start again. Only sets already in the map are changed.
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

    // TRUE counts the entry as handled, so applyRealTimeUpdate stores its timestamp. FALSE keeps
    // the old timestamp, so the entry is read again next time. Any other error fails the badge
    // chain.
    private SingleSource<Boolean> handleBadgeUpdateError(Throwable throwable) throws Exception {
        Logger.log(TAG, "executeBadgeUpdate apply() called with: throwable = [" + throwable + "]");

        if (RealTimeManager.isAcceptableError(throwable)) {
            return Single.just(Boolean.TRUE);

        } else if (throwable instanceof IllegalArgumentException || throwable instanceof OnPurposeException) {
            return Single.just(Boolean.FALSE);
        }

        return Single.error(throwable);
    }

    // Order: events that are no longer listed are deleted first, compared against the stored
    // my-events list. Then the new list is stored through loadAllEventList, then the community
    // flag is checked. The fetched list is emitted only after all three steps.
    private SingleSource<List<Event>> refreshEventsList(List<Event> events) throws Exception {
        RealmList<Event> realmList = new RealmList<>();
        realmList.addAll(events);

        return deleteDeprecatedEvents()

                .andThen(realmInteractor.loadAllEventList(realmList))

                .andThen(checkHasCommunity())

                .andThen(Single.just(events));
    }

    // Sets the user in the session manager, then writes the same user given to setUserAsync to
    // Realm, then emits it.
    private SingleSource setUserAndContinue(User localUserUnfetched) throws Exception {
        return sessionManager.setUserAsync(localUserUnfetched)
                .flatMapCompletable(currentUser -> loadUserInRealm(localUserUnfetched, currentUser))
                .andThen(Single.just(localUserUnfetched));
    }

    // Completable.merge subscribes to all removals together and completes when each has finished.
    // An empty list completes immediately.
    private Completable deleteDeprecatedEvents() {
        return Single.create(this::emitDeprecatedEventRemovals)
                .flatMapCompletable(Completable::merge);
    }

    // Offline returns FALSE without reading anything, and a missing user is an error. Otherwise
    // the key node under the badge reference is read from the user's stored last-read time on, and
    // every newer entry is applied through handleRealTimeSnapshot.
    private synchronized Single<Boolean> doBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKeys,
                                                       OnAsyncGetter<RealTime, Completable> onAsyncGetter) {
        Logger.log(TAG, "doBadgeUpdate() called with: databaseReferenceBadge = [" + databaseReferenceBadge + "], realtimeCommonKeys = [" + realtimeCommonKeys + "], onAsyncGetter = [" + onAsyncGetter + "]");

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

    // Posts the stored copy (null if there is none) as EventLoadingEvent. Then the event is
    // deleted with all its members and reloaded as a my-events entry. The isInside flag is carried
    // over from the old copy, since the reload starts with no stored row to merge it from.
    private Single<Boolean> doHardRefresh(long eventId, OnAsyncSetter<EventProgress> onAsyncSetter) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Event oldEvent = RealmInteractorImpl.getAndCopyFromRealmById(realm, Event.class, eventId);

            postBusEvent(new EventLoadingEvent(oldEvent));

            return removeEventCompletely(eventId).andThen(loadEventCompletely(eventId, true, onAsyncSetter))

                    .flatMapCompletable(event -> {
                        if (oldEvent != null && oldEvent.isInside()) {
                            event.setInside(true);
                            return RealmInteractorImpl.copyToRealmOrUpdateAsync(event).ignoreElement();
                        }
                        return Completable.complete();
                    })

                    .toSingleDefault(Boolean.TRUE)

                    .onErrorResumeNext(this::handleHardRefreshError);
        }
    }

    // With sentNow, the read markers are set before the listeners start, so entries from before
    // this moment are not replayed. Otherwise the stored markers stay as they are, and the
    // listeners start after a 2 second timer on the computation scheduler.
    private SingleSource<DatabaseReference> createEventChangeSource(boolean sentNow, long eventId, DatabaseReference eventReference) throws Exception {
        if (sentNow) {
            return Single.<DatabaseReference>create(emitter -> setReadAtFirstAndEmit(eventReference, eventId, emitter));
        } else {
            return Completable.timer(2L, TimeUnit.SECONDS, Schedulers.computation()).andThen(Single.just(eventReference));
        }
    }

    private synchronized Single<Boolean> executeBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKeys) {
        return executeBadgeUpdate(databaseReferenceBadge, realtimeCommonKeys, null);
    }

    // The type decides which fetch fills the component; each fetch also stores what it loads.
    // Types 6, 8 and 14 all load items. Type 3 loads the attendees of the whole event, without
    // using the component id. Any type without a case is returned unchanged after a log line.
    private synchronized Single<Component> executeFetchingComponent(Event event, Component component) {
        long eventId = event.getId();
        int typeId = component.getTypeId();
        long componentId = component.getId();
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
                // The component id fills the liveStreamId argument of getLiveStream, the same
                // pairing the live_stream listener uses.
                return getLiveStream(eventId, componentId).map(liveStream -> {
                    component.setLiveStream(liveStream);
                    return component;
                });
            default:
                Logger.d(TAG, "loadEventCompletely: componentType was not fetched: " + typeId);
                return Single.just(component);
        }
    }

    // Turns a failed component fetch into the unfilled component. One failure then does not fail
    // the zip in loadComponentsAndMarkEvent, and the event can still be marked loaded.
    private SingleSource<Component> logComponentFetchError(Component component, Throwable throwable) throws Exception {
        Logger.e(TAG, "apply: component id" + component.getId(), throwable);
        return Single.just(component);
    }

    /*
     * The fetched parts that executeFetchingComponent hands to its component, in the order of its
     * types, for the Function classes beside this one (ComponentListUpdateA to H and the others).
     */

    static void updateComponentListA(Component component, List sessions) {
        component.setSessions(sessions);
    }

    static void updateComponentListB(Component component, List attendees) {
        component.setAttendees(attendees);
    }

    static void updateComponentListC(Component component, List announcements) {
        component.setAnnouncements(announcements);
    }

    static void updateComponentListD(Component component, List socialAccounts) {
        component.setSocialAccounts(socialAccounts);
    }

    static void updateComponentListE(Component component, List items) {
        component.setItems(items);
    }

    static void updateComponentListF(Component component, List posts) {
        component.setPosts(posts);
    }

    static void updateComponentListG(Component component, List maps) {
        component.setMaps(maps);
    }

    static void updateComponentListH(Component component, List regions) {
        component.setRegions(regions);
    }

    static void updateComponentDescription(Component component, Description description) {
        component.setDescription(description);
    }

    static void updateComponentWebItem(Component component, WebItem webItem) {
        component.setWebItem(webItem);
    }

    static void updateComponentQrItem(Component component, QrItem qrItem) {
        component.setQrItem(qrItem);
    }

    static void updateComponentLiveStream(Component component, LiveStream liveStream) {
        component.setLiveStream(liveStream);
    }

    // The event-dependent listeners are attached once the event has loaded (EventFlagUpdate).
    static void updateEventFlag(Event event, Boolean listenersAdded) {
        event.setSuccessfullyLoaded(listenersAdded);
    }

    // The list is handed on as it stands, each event then being refreshed on its own
    // (EventListRefresher).
    static void refreshEvents(List events) {
    }

    // Deletes the stored copies of the events with their members (EventListCleaner).
    static void removeEvents(List events) {
        // All deletions share one transaction. Ids with no stored event are skipped, and each
        // stored event is removed with deleteCascade.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transactionRealm -> {
                for (Object event : events) {
                    Event stored = RealmInteractorImpl.getRealmObjectById(transactionRealm, Event.class, ((Event) event).getId());
                    if (stored != null) {
                        RealmInteractorImpl.deleteCascade(transactionRealm, stored);
                    }
                }
            });
        }
    }

    // Builds componentId = a OR componentId = b and so on for the listed components; ids 5 and 9
    // give 5 OR 9. Callers that add further conditions group it first. With no components it asks
    // for componentId -1. The query passed in is modified and returned.
    private synchronized <T> RealmQuery<T> filterByComponentId(List<Component> components, RealmQuery<T> query) {

        if (ListUtils.isNotEmpty(components)) {

            int length = components.size();
            for (int i = 0; i < length; i++) {
                Component component = components.get(i);
                if (component != null) {
                    query.equalTo("componentId", Long.valueOf(component.getId()));

                    if (i != length - 1) {
                        query.or();
                    }
                }
            }
        } else {
            query.equalTo("componentId", Integer.valueOf(-1));
        }

        return query;
    }

    private Single<List<Post>> filterWallPostList(Single<List<Post>> listSingle) {
        // Flatten the list and drop posts that are being reported
        return listSingle
                .toObservable()
                .flatMapIterable(list -> list)
                .filter(post -> !post.isIsReporting())
                .toList();
    }

    // Single.concat subscribes to the listener Singles one after another in list order.
    // lastOrError on an empty list would give NoSuchElementException, which onChangeListenerError
    // turns into completion.
    private CompletableSource attachChangeListeners(long eventId, boolean shouldAddChildListener, DatabaseReference ref1) throws Exception {
        return Single
                .concat(initChangeListenerList(eventId, ref1, shouldAddChildListener))
                .lastOrError()
                .ignoreElement();
    }

    // postKey names the key node under ref where the user's last-read time is stored, for example
    // badge/track. That time moves forward only when the getter finished with TRUE and a RealTime
    // entry was read.
    private SingleSource applyRealTimeUpdate(OnAsyncGetter onAsyncGetter, DatabaseReference ref, String postKey, User user, RealTime realTime) throws Exception {

        // Posted before the getter runs, once for every entry applied.
        postBusEvent(new BadgeUpdateProgressEvent());

        return ((Completable) onAsyncGetter.onGet(realTime))
                .andThen(Single.just(Boolean.TRUE))
                .onErrorResumeNext(this::handleBadgeUpdateError)
                .doOnSuccess(value -> {

                    if (value && realTime != null) {
                        long updated_last = realTime.getLastUpdatedAt();
                        RealTimeManager.setUserBoardToLocal(ref.child(postKey), updated_last, user.getId());
                    }
                });
    }

    private void emitComponentRegions(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getComponentItemsQuery(Region.class, realm, componentId).findAll());
    }

    // getAttendees starts it with next set to ""; every later next URL is appended to the fixed
    // attendees path for the event.
    private Single<List<Attendee>> getAttendeeList(final long eventId, List<Attendee> attendees, String next) {
        String url = String.format("v3/events/%1$s/attendees", eventId) + next;
        return eventServiceSingle
                .flatMap(service -> service.getAttendees(url).singleOrError())
                .flatMap(response -> collectAttendeePage(attendees, eventId, response));
    }

    private Single<RealmQuery<Event>> getCommunityQuery(Realm realm) {
        return getEventQueryByGatheringType(realm, "community");
    }

    private <T extends RealmModel> RealmQuery<T> getComponentItemsQuery(Class<T> clazz, Realm realm, long componentId) {
        return realm.where(clazz).equalTo("componentId", Long.valueOf(componentId));
    }

    // An event is current or upcoming when one of its locations ends on or after the value
    // DateHelper.todayEpochSecondsInZone gives for UTC. A Realm condition on a list field matches
    // when any element matches.
    private Single<RealmQuery<Event>> getCurrentAndUpcomingEventQuery(Realm realm) {
        return getEventLocationEndTimeQuery(realm)
                .flatMap(query -> Single.just(query.greaterThanOrEqualTo("eventLocations.endTime", DateHelper.todayEpochSecondsInZone("Etc/UTC"))));
    }

    // Keeps only events with at least one location and a non-null end time. Events without them
    // are counted neither as current nor as past.
    private Single<RealmQuery<Event>> getEventLocationEndTimeQuery(Realm realm) {
        return getEventQuery(realm)
                .flatMap(query -> Single.just(query.isNotEmpty("eventLocations").isNotNull("eventLocations.endTime")));
    }

    private Single<RealmQuery<Event>> getEventQuery(Realm realm) {
        return getEventQueryByGatheringType(realm, "event");
    }

    private Single<RealmQuery<Event>> getEventQueryByGatheringType(Realm realm, String type) {
        return Single
                .create(emitter ->
                        emitter.onSuccess(realm.where(Event.class).equalTo("gatheringType", type)));
    }

    private Single<List<Item>> getItemList(final long eventId, final long componentId,
                                           final List<Item> items, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/items", eventId, componentId) + next;
        return eventServiceSingle
                .flatMap(service -> service.getItems(url).singleOrError())
                .flatMap(response -> collectItemPages(items, eventId, componentId, response));
    }

    // Past means a location ends before today's UTC value. Since any list element can match, an
    // event with several locations can be both past and current.
    private Single<RealmQuery<Event>> getPastEventQuery(Realm realm) {
        return getEventLocationEndTimeQuery(realm)
                .flatMap(query -> Single.just(query.lessThan("eventLocations.endTime", DateHelper.todayEpochSecondsInZone("Etc/UTC"))));
    }

    // A null or empty next asks for the first page; otherwise the suffix is appended to the posts
    // path.
    private Single<WallPostsResponse> getPostList(final long eventId, final long componentId, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/posts", eventId, componentId)
                + (!TextUtilsFrame.isNotEmpty(next) ? "" : next);

        return eventServiceSingle
                .flatMap(service -> service.getWallPosts(url).singleOrError());
    }

    private Single<List<Post>> getPostListRecursion(final long eventId, final long componentId, final List<Post> posts, String next) {
        return getPostList(eventId, componentId, next)
                .flatMap(response -> collectPostPage(posts, eventId, componentId, response));
    }

    // Resolves <ref>/event_dependent/<eventId>/hard_refresh. It is used both on the root and on
    // user_dependent/<userId>.
    private DatabaseReference getReferenceForHardEventDependent(DatabaseReference ref1, long eventId) {
        return ref1.child("event_dependent").child(String.valueOf(eventId)).child("hard_refresh");
    }

    private Single<List<Session>> getSessionList(final long eventId, final long componentId, final List<Session> sessions, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/sessions", eventId, componentId) + next;
        return eventServiceSingle
                .flatMap(service -> service.getSessions(url).singleOrError())
                .flatMap(response -> appendSessionsPage(sessions, eventId, componentId, response));
    }

    private RealmQuery<Session> getSessionsQuery(Realm realm) {
        return realm.where(Session.class).sort("startTime", Sort.ASCENDING);
    }

    private synchronized User getUser() {
        return SessionManager.getCurrentUser();
    }

    // Event-wide exchanges and reported ids. loadEventCompletely stores these before it fetches
    // the components.
    private Completable getUserSpecific(long eventId) {
        return eventServiceSingle
                .flatMap(service -> service.getUserSpecific(eventId).singleOrError())
                .flatMapCompletable(response -> handleUserSpecificResponseDirect(eventId, response));
    }

    // Same storage rules, limited to one component. The component badge update uses it after
    // refilling that component.
    private Completable getUserSpecificForComponent(long eventId, long componentId) {
        return eventServiceSingle
                .flatMap(service -> service.getUserSpecific(eventId, componentId).singleOrError())
                .flatMapCompletable(response -> handleUserSpecificResponseAsync(eventId, response));
    }

    // Fetches every page starting from "". Then the posts are flagged as reported where needed,
    // stored, and UpdatePostListEvent is posted.
    private Single<List<Post>> getWholePostList(final long eventId, final long componentId) {
        final List<Post> posts = new ArrayList<>();

        return getPostListRecursion(eventId, componentId, posts, "")
                .flatMap(postList -> loadAllPostList(eventId, postList));
    }

    private SingleSource<List<Session>> updateSessionList(List<Session> sessions) throws Exception {
        return Single.just(updateSessionListFromRealm(sessions));
    }

    // Collects the exchanges the user attends that have a positive reminder time. A null
    // adminEntityId handles every such session; otherwise only sessions whose componentId equals
    // it. Exchanges whose session is not stored are skipped. Locks on this instance while the list
    // is built.
    private Completable handleSessionReminders(Realm realm, Long adminEntityId) {

        synchronized (this) {

            List<SessionExchange> exchanges =
                    RealmInteractorImpl.copyArrayListProperties(realm,
                            realm.where(SessionExchange.class)
                                    .equalTo("isAttending", Boolean.TRUE)
                                    .greaterThan("reminderTime", 0)
                                    .findAll());

            List<Single<Boolean>> completableList = new ArrayList<>();

            for (SessionExchange sessionExchange : exchanges) {
                Session session = SessionHelper.getSession(realm, sessionExchange.getSessionId());

                if (session != null) {
                    if (adminEntityId != null) {
                        if (adminEntityId.longValue() == session.getComponentId()) {
                            completableList.add(
                                    SessionHelper.handleSessionReminder(session, sessionExchange, false)
                                            .toSingleDefault(Boolean.TRUE));
                        }
                    } else {
                        completableList.add(
                                SessionHelper.handleSessionReminder(session, sessionExchange, false)
                                        .toSingleDefault(Boolean.TRUE));
                    }
                }
            }

            // zip subscribes to all reminder handlers and completes when each has. With no
            // reminders it completes at once.
            return ListUtils.isNotEmpty(completableList) ? Single.zip(completableList, objects -> Boolean.TRUE).ignoreElement() : Completable.complete();
        }
    }

    private Completable handleUserSpecificResponse(UserSpecificResponse userSpecific, long eventId) {
        return Completable
                .create(emitter -> saveUserSpecificData(userSpecific, eventId, emitter));
    }

    private CompletableSource onChangeListenerError(Throwable error) throws Exception {
        Logger.e(TAG, "addEventDependentChangeListenersAsync apply: ", error);
        return error instanceof NoSuchElementException ? Completable.complete() : Completable.error(error);
    }

    private void emitComponentSessions(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getSessionsQuery(realm).equalTo("componentId", Long.valueOf(componentId)).findAll());
    }

    // Same as saveMyEvents, but the list is stored as a RealmFeaturedEvents row.
    private SingleSource<List<Event>> saveFeaturedEvents(List<Event> events) throws Exception {

        Logger.debug(TAG, "flatMap events to realm called");
        RealmList<Event> eventList = new RealmList<>();
        eventList.addAll(events);
        return realmInteractor.loadFeaturedEvents(new RealmFeaturedEvents(eventList))
                .andThen(Single.just(events));
    }

  /* Builds the real-time change listeners of an event, one per entity type:
   * a getter for the whole list and, where there is one, a getter for a single item. */

  private synchronized List<Single<Boolean>> initChangeListenerList(long eventId, DatabaseReference reference, boolean isUserLevel) {
    List<Single<Boolean>> singleList = new ArrayList<>();

    // Each entry passes the class used in watchingEventIds, the node under the event reference, a
    // whole-list getter and a single-item getter, in that order. getAnnouncements receives the
    // component id as its second argument.
    addSingleList(singleList, eventId, Announcement.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("announcement"), Announcement.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAnnouncements(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            } , new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAnnouncement(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Post.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("post"), Post.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // A list change refetches every page of the component's posts.
                return getWholePostList(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // This Realm only tells whether the post is stored. It closes when onGet returns,
                // before the returned Completable runs; the fetch path opens its own instance
                // through getRealmInstance.
                Realm realm = Realm.getDefaultInstance();
                try {
                  Post post = RealmInteractorImpl.getAndCopyFromRealmById(
                      realm, Post.class, input.getId());
                  // A post already stored is simply fetched again and stored.
                  return post != null ? getWallPost(input.getEventId(), input.getComponentId(),
                      input.getId()).ignoreElement() : RealmInteractorImpl.getRealmInstance()
                      // Not cached yet: fetch it, and drop it again if it is older than
                      // the newest cached post of the component
                      .flatMap(r -> getComponentPosts(r, input.getComponentId(), 1)
                          .flatMap(results -> Single.just(RealmInteractorImpl.copyArrayListProperties(r, results))))
                      .flatMapCompletable(list -> {
                        // Newest stored post created at 500 and incoming post at 300: the post is
                        // fetched, stored, then deleted in a transaction, so only posts at least
                        // as new as the newest stored one stay. With nothing stored, the post is
                        // fetched and kept.
                        if (ListUtils.isNotEmpty(list)) {
                          Post p = list.get(0);
                          return getWallPost(input.getEventId(), input.getComponentId(),
                              input.getId()).flatMapCompletable(incomingPost -> {
                                if (incomingPost.getCreatedAt() < p.getCreatedAt()) {
                                  return RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                                    @Override public void onObjectResult(Realm r) {
                                      Post post = RealmInteractorImpl.getRealmObjectById(r, Post.class, input.getId());
                                      if (post != null) RealmInteractorImpl.deleteCascade(r, post);
                                    }
                                  });
                                }
                                return Completable.complete();
                              });
                        }
                        return getWallPost(input.getEventId(), input.getComponentId(),
                            input.getId()).ignoreElement();
                      });
                } finally {
                  if (realm != null) realm.close();
                }
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, PostLike.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("post_like"), Post.class, PostLike.class,
            null, new OnAsyncGetter<PostLike, Completable>() {
              @Override public Completable onGet(PostLike input) {
                // The stored post's liker ids are replaced by the entry's attendee ids, or by an
                // empty list when none are given, and written back synchronously. A post not
                // stored is left alone.
                return RealmInteractorImpl.continueWithRealm(new OnAsyncSetter<Realm>() { @Override public void onObjectResult(Realm realm) {
                  Post post = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, input.getId());
                  if (post != null) {
                    RealmList<Long> likerIds = new RealmList<>();
                    List<Long> attendeeIds = input.getAttendeeIds();
                    if (ListUtils.isNotEmpty(attendeeIds)) {
                      likerIds.addAll(attendeeIds);
                    }
                    post.setLikerIds(likerIds);
                    RealmInteractorImpl.copyToRealmOrUpdateSync(post);
                  }
                }});
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Session.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("session"), Session.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSessions(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSession(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SessionJoin.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("session_join"),
            Session.class, SessionJoin.class, null,
            new OnAsyncGetter<SessionJoin, Completable>() {
              @Override public Completable onGet(SessionJoin input) {
                return RealmInteractorImpl.continueWithRealm(new OnAsyncSetter<Realm>() { @Override public void onObjectResult(Realm realm) {
                  Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, input.getId());
                  if (session != null) {
                    RealmList<Long> attendeeIds = new RealmList<>();
                    List<Long> inputIds = input.getAttendeeIds();
                    if (ListUtils.isNotEmpty(inputIds)) {
                      attendeeIds.addAll(inputIds);
                    }
                    // The new attendee list replaces the stored one. The user's exchange, if any,
                    // is marked attending only when its attendee id is in the new list.
                    session.setAttendeeIds(attendeeIds);
                    SessionExchange exchange = session.getSessionExchange();
                    if (exchange != null) {
                      exchange.setAttending(attendeeIds.contains(exchange.getAttendeeId()));
                    }
                    RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                  }
                }});
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SessionRating.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("session_rating"), Session.class,
            SessionRating.class, null, new OnAsyncGetter<SessionRating, Completable>() {
              @Override public Completable onGet(SessionRating input) {
                return RealmInteractorImpl.continueWithRealm(new OnAsyncSetter<Realm>() { @Override public void onObjectResult(Realm realm) {
                  Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, input.getId());
                  if (session != null) {
                    session.setAverageRating(input.getAverageRating());
                    session.setRatingCount(input.getRatingCount());
                    RealmInteractorImpl.copyToRealmOrUpdateSync(session);
                  }
                }});
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Component.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("component"), Component.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // After the component list is refetched, only type 13 components, whose fetch
                // loads a QR item, are filled again, one after another. Components without an
                // event link are skipped.
                return getComponents(input.getEventId())
                    .flatMapCompletable(list -> {
                      List<Single<Component>> singleList = new ArrayList<>();
                      for (Component component : list) {
                        if (13 == component.getTypeId()) {
                          Event event = component.getEvent();
                          if (event != null) {
                            singleList.add(executeFetchingComponent(event, component));
                          }
                        }
                      }
                      if (ListUtils.isNotEmpty(singleList)) {
                        return Single.concat(singleList).lastOrError().ignoreElement();
                      }
                      return Completable.complete();
                    });
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponent(input.getEventId(), input.getId())
                    .flatMap(component -> {
                      if (13 == component.getTypeId()) {
                        Event event = component.getEvent();
                        if (event != null) {
                          return executeFetchingComponent(event, component);
                        }
                      }
                      return Single.just(component);
                    }).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, ComponentNotify.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("notify_user").child("component"),
            ComponentNotify.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getComponents(input.getEventId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // The component is refetched and stored in any case. UpdateComponentEvent is
                // posted only when the entry asks to notify the user.
                return getComponent(input.getEventId(), input.getId()).flatMapCompletable(component -> {
                  if (input.isNotifyUser()) {
                    postBusEvent(new UpdateComponentEvent(component, false, true));
                  }
                  return Completable.complete();
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Item.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("item"), Item.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getItems(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getItem(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Track.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("track"), Track.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getTracks(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getTrack(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Attendee.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("attendee"), Attendee.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // After all attendees are refetched, the first one that belongs to the current
                // user is checked for a ban, and the loop stops there.
                return getAttendees(input.getEventId()).flatMapCompletable(list -> {
                  User user = getUser();
                  if (user != null && ListUtils.isNotEmpty(list)) {
                    int size = list.size();
                    for(int i =0; i <size; i++) {
                      Attendee attendee = list.get(i);
                      if (attendee != null && user.equals(attendee.getUser())) {
                        return checkMyAttendeeIsBanned(attendee, input.getEventId());
                      }
                    }
                  }
                  return Completable.complete();
                });
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getAttendee(input.getEventId(), input.getId()).flatMapCompletable(attendee -> {
                  User user = getUser();
                  if (user != null && user.equals(attendee.getUser())) {
                    return checkMyAttendeeIsBanned(attendee, input.getEventId());
                  }
                  return Completable.complete();
                });
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Region.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("region"), Region.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getRegions(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getRegion(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Description.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("description"),
            Description.class, null,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                // Description changes have no list getter: the event detail is refetched, then its
                // overview.
                return getEventDetail(input.getEventId())
                    .flatMap(EventInteractorImpl.this::getEventOverview).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, SocialAccount.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("social_account"), SocialAccount.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSocialAccounts(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getSocialAccount(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    // Web item and live stream nodes have only a single-item getter, which uses the entry's
    // component id.
    addSingleList(singleList, eventId, WebItem.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("web_item"), WebItem.class,
            null, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getWebItem(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, LiveStream.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("live_stream"), LiveStream.class,
            null, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getLiveStream(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    addSingleList(singleList, eventId, Map.class,
        RealTimeManager.addItemChangeListenersCompletable(reference.child("map"), Map.class,
            new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getMaps(input.getEventId(), input.getComponentId()).ignoreElement();
              }
            }, new OnAsyncGetter<RealTime, Completable>() {
              @Override public Completable onGet(RealTime input) {
                return getMap(input.getEventId(), input.getComponentId(),
                    input.getId()).ignoreElement();
              }
            }, getUser(), isUserLevel));

    return singleList;
  }

    /**
     * Every child snapshot is read as a RealTime and applied; the result maps to true once the
     * combined updates finish. Nothing is applied, and false is emitted, when dataSnapshot.getChildrenCount() is
     * zero or less.
     */
    private SingleSource handleRealTimeSnapshot(OnAsyncGetter<RealTime, Completable> postToast,
                                                DatabaseReference databaseReferenceEventId,
                                                String eventIdName, User user,
                                                DataSnapshot dataSnapshot) throws Exception {
        if (dataSnapshot.getChildrenCount() > 0) {
            List<Single<Boolean>> refresherSingleList = new ArrayList<>();
            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                // Children arrive ordered by last_updated_at, and concat applies them one by one
                // in that order, so the stored last-read time ends at the newest entry that
                // returned TRUE.
                Single<Boolean> refresherSingle = RealTimeManager
                        .getObject(childSnapshot, RealTime.class)
                        .flatMap(realTime -> applyRealTimeUpdate(postToast, databaseReferenceEventId, eventIdName, user, realTime));
                refresherSingleList.add(refresherSingle);
            }
            // Wait until all refreshers finish, then emit true
            return Single.concat(refresherSingleList)
                    .lastOrError()
                    .map(refresherList -> true);
        } else {
            return Single.just(false);
        }
    }

    /**
     * Every error is logged. NoSuchElementException is then answered with Completable.complete() instead
     * of itself, while any other throwable is handed to Completable.error.
     */
    private CompletableSource handleGlobalListenerError(Throwable throwable) throws Exception {
        Logger.e(TAG, "addGlobalChangeListeners apply: ", throwable);
        if (throwable instanceof NoSuchElementException) {
            return Completable.complete();
        }
        return Completable.error(throwable);
    }

    private void emitSocialAccountList(Realm realm, long eventId, SingleEmitter emitterSocialAccount) throws Exception {
        emitterSocialAccount.onSuccess(getComponentItemsQuery(SocialAccount.class, realm, eventId)
                .sort("id", Sort.ASCENDING)
                .findAll());
    }

    /**
     * Only offline errors and IllegalStateException fall back to the saved featured events. A
     * missing snapshot, a missing list, or a list that fails ListUtils.isNotEmpty all return the original
     * throwable.
     */
    private SingleSource fallbackToCachedFeaturedEvents(Throwable throwable) throws Exception {
        Logger.d(TAG, "apply() called with: throwable = [" + throwable + "]");

        // Load saved featured events if an offline error or an IllegalStateException occurs
        if (OfflineErrorManager.isOfflineError(throwable)
                || throwable instanceof IllegalStateException) {
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmFeaturedEvents recentRealmFeaturedEvents = RealmInteractorImpl.getLastObject(realm,
                        RealmFeaturedEvents.class);
                if (recentRealmFeaturedEvents != null) {
                    List<Event> eventList = recentRealmFeaturedEvents.getEvents();
                    if (eventList != null) {
                        eventList = RealmInteractorImpl.copyArrayListProperties(realm, eventList);
                        if (ListUtils.isNotEmpty(eventList)) {
                            return Single.just(eventList);
                        }
                    }
                }
                // else return the same error (rethrow)
            }
        }
        return Single.error(throwable);
    }

    // Reported flags are set first so the stored rows carry them. The list that is emitted is the
    // one returned by copyToRealmOrUpdateAsync, after UpdatePostListEvent is posted.
    private Single<List<Post>> loadPostList(List<Post> postList, long eventId) {
        return Single
                .fromCallable(() -> applyReportedPostFlags(postList, eventId))
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
                .flatMap(updatedPostList -> {
                    postBusEvent(new UpdatePostListEvent());
                    return Single.just(updatedPostList);
                });
    }

    // Same mapping as handleBadgeUpdateError: acceptable errors count as a refresh,
    // IllegalArgumentException and OnPurposeException as no refresh, and any other error fails the
    // chain.
    private SingleSource handleHardRefreshError(Throwable throwable) throws Exception {
        Logger.d(TAG, "doHardRefresh apply() called with: throwable = [" + throwable + "]");
        if (RealTimeManager.isAcceptableError(throwable)) {
            return Single.just(true);
        } else if (throwable instanceof IllegalArgumentException
                || throwable instanceof OnPurposeException) {
            return Single.just(false);
        } else {
            return Single.error(throwable);
        }
    }

    private void emitTrackList(Realm realm, long eventId, SingleEmitter emitterTrack) throws Exception {
        emitterTrack.onSuccess(getComponentItemsQuery(Track.class, realm, eventId)
                .findAll());
    }

    // Reports progress, optionally adds the event to my events, and fetches every component in
    // parallel. Then the event is marked loaded in Realm, and a detached copy is emitted.
    private SingleSource<Event> loadComponentsAndMarkEvent(final OnAsyncSetter<EventProgress> eventProgressSetter,
                                                    final boolean doSaveInMyEvents, List<Component> componentList,
                                                    final Event event) throws Exception {
        if (eventProgressSetter != null) {
            eventProgressSetter.onObjectResult(new EventProgress(100, 3));
        }

        if (doSaveInMyEvents) {
            addMyEvents(event);
        }

        // If component fetching is successful, we will mark the event for offline saving here.
        List<Single<Integer>> componentFetchingList = new ArrayList<>();
        // Progress weights: types 2, 6 and 8 count 2, every other type counts 1. Components of
        // types 1, 2 and 7 give a total of 4.
        int componentRequestCountGrandTotal = 0;
        for (Component component : componentList) {
            int componentRequestCount;

            // Some component types take two requests
            switch (component.getTypeId()) {
                case 2:
                case 6:
                case 8:
                    componentRequestCount = 2;
                    break;
                default:
                    componentRequestCount = 1;
                    break;
            }

            // Errors while fetching a component are handled by logComponentFetchError
            final int componentRequestCountTemp = componentRequestCount;

            componentRequestCountGrandTotal += componentRequestCount;
            // Each fetch runs on its own new thread and emits its weight once done. Errors become
            // the unfilled component, so every entry succeeds.
            componentFetchingList.add(
                    executeFetchingComponent(event, component)
                            .onErrorResumeNext(throwable -> logComponentFetchError(component, throwable))
                            .subscribeOn(Schedulers.newThread())
                            .map(fetchedComponent -> componentRequestCountTemp));
        }

        if (eventProgressSetter != null && ListUtils.isNotEmpty(componentFetchingList)) {
            // Define it as a counter.
            final int[] remainingTotal = {componentRequestCountGrandTotal};
            final int finalComponentRequestCountTotal = componentRequestCountGrandTotal;

            int size = componentFetchingList.size();
            for (int i = 0; i < size; i++) {
                componentFetchingList.set(i, componentFetchingList.get(i)
                        .doOnSuccess(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer subtractVal) throws Exception {
                                Logger.d(TAG, "accept() called with: increment = [" + subtractVal + "]");
                                // Fetches finish on different threads, so the counter update and
                                // the report share one lock.
                                synchronized (remainingTotal) {
                                    remainingTotal[0] -= subtractVal;
                                    eventProgressSetter.onObjectResult(new EventProgress(event,
                                            finalComponentRequestCountTotal,
                                            finalComponentRequestCountTotal - remainingTotal[0]));
                                }
                            }
                        }));
            }

        }

        // zip waits for every component. Only completion matters, and the weights are dropped.
        // loadEventComponents rejects an empty list first, so zip always has sources.
        return Single.zip(componentFetchingList, objects -> (int) objects[0])
                .flatMap(aInt -> {
                    // After all components are fetched, mark the event as loaded in Realm
                    // The event is emitted once the transaction has ended, so that what follows does
                    // not run inside it.
                    final Event[] loadedEvent = new Event[1];
                    return Single.<Event>create(emitter -> {
                        try (Realm realmInstance = Realm.getDefaultInstance()) {
                            realmInstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    Event realmEvent = RealmInteractorImpl.getRealmObjectById(realm,
                                            Event.class, event.getId());
                                    if (realmEvent != null) {
                                        // Mark event as 'successfully loaded'
                                        realmEvent.setSuccessfullyLoaded(true);

                                        RealmMyEvents recentRealmMyEvents = RealmInteractorImpl.getLastObject(realm,
                                                RealmMyEvents.class);
                                        if (recentRealmMyEvents != null) {
                                            List<Event> eventList = recentRealmMyEvents.getEvents();
                                            // The event is appended to the stored my-events list
                                            // only when that list already has entries and does not
                                            // contain it yet.
                                            if (ListUtils.isNotEmpty(eventList) && !eventList.contains(realmEvent)) {
                                                eventList.add(realmEvent);
                                                // Propagate the changes to the Realm DB
                                                RealmInteractorImpl.copyToRealmOrUpdateSync(recentRealmMyEvents);
                                            }
                                        }

                                        // Copy the event and return from the method;
                                        final Event successfulEvent = RealmInteractorImpl
                                                .copyObjectProperties(realm, realmEvent);
                                        if (successfulEvent != null) {
                                            loadedEvent[0] = successfulEvent;
                                            return;
                                        }
                                    }

                                    // Reached when the event row or its copy is missing. The error
                                    // is emitted inside the transaction, which still commits, and
                                    // no success follows.
                                    emitter.onError(new NullPointerException("Event is null"));
                                }
                            });
                        }
                        if (loadedEvent[0] != null) {
                            emitter.onSuccess(loadedEvent[0]);
                        }
                    });
                });
    }

    private Boolean canContinueWatching(long eventId, Class inputClass) throws Exception {
        return willContinue(eventId, inputClass);
    }

    private void emitWebItemList(Realm realm, long eventId, SingleEmitter emitterWebItem) throws Exception {
        emitterWebItem.onSuccess(getComponentItemsQuery(WebItem.class, realm, eventId)
                .findAll());
    }

    private CompletableSource handleSingleListError(long eventId, Class inputClass, Throwable throwable) throws Exception {
        Logger.e(TAG, "addSingleList eventId: "
                + eventId + " inputClass: "
                + inputClass + "apply: ", throwable);
        // In case anything goes wrong, remove the id from watching items.
        removeEventId(eventId, inputClass);
        return Completable.error(throwable);
    }

    /**
     * Each page is appended to the same caller-owned list, and the next page is fetched with the
     * same list. Recursion stops at the first page whose next URL fails TextUtilsFrame.isNotEmpty or has no
     * page data.
     */
    private SingleSource collectItemPages(List<Item> itemList, long eventId, long componentId,
                                          ItemsResponse aVoid) throws Exception {
        itemList.addAll(aVoid.getItems());
        PageData pageData = aVoid.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            if (TextUtilsFrame.isNotEmpty(nextUrl)) {
                return getItemList(eventId, componentId, itemList, nextUrl);
            }
        }
        return Single.just(itemList);
    }

    // sentNow is true, so the read markers are set at once before the listeners start. The event
    // then passes through EventFlagUpdate.
    private SingleSource<Event> addEventDependentListeners(Event event) throws Exception {
        return addEventDependentChangeListenersAsync(event.getId(), true)
                .map(new EventFlagUpdate(event));
    }

    private static void postBusEvent(Object obj) {
        EVENT_BUS_MANAGER.post(obj);
    }

    // With willContinue true, the listener runs, and an error removes the id before it is passed
    // on, so a later attempt can add the listener again. False means the listener was already
    // started: true is emitted without subscribing.
    private SingleSource addSingleListChangeListener(Completable onAsyncCompletable, long eventId,
                                                     Class inputClass, Boolean willContinue) throws Exception {
        if (willContinue) {
            return onAsyncCompletable
                    .onErrorResumeNext(throwable -> handleSingleListError(eventId, inputClass, throwable))
                    .toSingleDefault(true);
        } else {
            Logger.d(TAG, "addSingleList: change listener ALREADY ADDED to eventId: "
                    + eventId + " inputClass: " + inputClass);
            return Single.just(true);
        }
    }

    private SingleSource<List<Item>> toUpdatedItemSingle(List<Item> items) throws Exception {
        return Single.just(updateItemListFromRealm(items));
    }

    private CompletableSource scheduleSessionReminders(Realm realm) throws Exception {
        return handleSessionReminders(realm, null);
    }

    // Acts on the interactor held by HomeActivity's controller component, not on this instance.
    public static synchronized Completable removeComponentWithItsMembersGlobal(long componentId) {
        return HomeActivity.getHomeControllerComponent().eventInteractor()
                .removeComponentWithItsMembers(componentId);
    }

    public static synchronized Completable removeEventCompletelyGlobal(long eventId) {
        return HomeActivity.getHomeControllerComponent().eventInteractor().removeEventCompletely(eventId);
    }

    // Drops one id for one class and always leaves an entry for that class in the map.
    private synchronized <T> void removeEventId(long eventId, Class<T> inputClass) {
        Set<Long> eventIds = watchingEventIds.get(inputClass);
        // Non-storing situation must not occur.
        if (eventIds != null) {
            eventIds.remove(eventId);
        } else {
            eventIds = new HashSet<>();
        }
        watchingEventIds.put(inputClass, eventIds);
    }

    private CompletableSource handleUserSpecificResponseDirect(long eventId, UserSpecificResponse aVoid) throws Exception {
        return handleUserSpecificResponse(aVoid, eventId);
    }

    // Marks everything up to now plus one as read for the user. This covers the soft-refresh
    // nodes, the four badge keys checkBadgeUpdate reads, and both hard_refresh nodes. With now at
    // 1000 the stored time is 1001, and later reads start after it. With no current user, nothing
    // is written.
    private synchronized void setReadAtFirst(DatabaseReference databaseReferenceEventId,
                                             long eventId) {
        Logger.d(TAG, "setReadAtFirst() called with: "
                + "databaseReferenceEventId = [" + databaseReferenceEventId + "], "
                + "eventId = [" + eventId + "]");

        final User user = getUser();
        if (user != null) {
            final long userId = user.getId();
            final long lastReadTime = ChatHelper.getNowForChat() + 1;

            String[] softRefreshRefs = {"item", "post", "post_like", "session", "session_join",
                    "session_rating", "track", "region", "component", "attendee", "description",
                    "social_account", "web_item", "map", "announcement", "live_stream"};
            for (String ref : softRefreshRefs) {
                RealTimeManager.setUserBoardToLocal(databaseReferenceEventId.child(ref),
                        lastReadTime, userId);
            }

            final DatabaseReference badgeTableReference = databaseReferenceEventId
                    .child("badge");
            String[] countableRefs = {"track", "announcement", "component", "attendee"};
            for (String ref : countableRefs) {
                RealTimeManager.setUserBoardToLocal(badgeTableReference.child(ref), lastReadTime, userId);
            }

            final DatabaseReference referenceEventDependent = getReferenceForHardEventDependent(
                    databaseReferenceRoot, eventId);
            RealTimeManager.setUserBoardToLocal(referenceEventDependent, lastReadTime, userId);

            final DatabaseReference referenceUserDependent = databaseReferenceRoot
                    .child("user_dependent")
                    .child(String.valueOf(userId));
            final DatabaseReference referenceUserEventDependent = getReferenceForHardEventDependent(
                    referenceUserDependent, eventId);
            RealTimeManager.setUserBoardToLocal(referenceUserEventDependent, lastReadTime, userId);
        }
    }

    private void emitComponentsList(Realm realm, long eventId, SingleEmitter emitterComponent) throws Exception {
        emitterComponent.onSuccess(getComponentsQuery(realm, eventId).findAll());
    }

    // Waits 500 ms on the main thread, then schedules reminders for every attended session that
    // has one, then emits the event unchanged.
    private SingleSource scheduleReminderAndEmit(final Event event) throws Exception {
        long delayed = 500;
        return Completable
                .timer(delayed, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(RealmInteractorImpl.getRealmInstance())
                .flatMapCompletable(this::scheduleSessionReminders)
                .andThen(Single.just(event));
    }

    private Attendee updateAttendeeFromRealm(Attendee attendee) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateAttendeeFromRealm(realm, attendee);
        }
    }

    private List<Attendee> updateAttendeeListFromRealm(List<Attendee> attendeeList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateAttendeeListFromRealm(realm, attendeeList);
        }
    }

    // Copies the stored description, loaded flag and inside flag onto the fetched event, so
    // writing it back with copyToRealmOrUpdate keeps them. With no stored row, the event is
    // returned unchanged.
    public static Event updateEventFromRealm(Event event) {
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            Event eventFromRealm = RealmInteractorImpl.getAndCopyFromRealmById(realmInstance,
                    Event.class, event.getId());
            if (eventFromRealm != null) {
                event.setDescription(eventFromRealm.getDescription());
                event.setSuccessfullyLoaded(eventFromRealm.isSuccessfullyLoaded());
                event.setInside(eventFromRealm.isInside());
            }
        }
        return event;
    }

    // Every event of the fetched list is merged with its stored copy, and the list is rebuilt in
    // the same order.
    private Single<List<Event>> updateEventListFromRealm(Single<List<Event>> eventListSource) {
        return eventListSource
                .toObservable()
                .flatMapIterable((Function<List<Event>, List<Event>>) EventListRefresher.INSTANCE)
                .map(EventInteractorImpl::updateEventFromRealm)
                .toList();
    }

    /**
     * The updated flag is the app's own, not the back end's: a fetched component keeps the stored
     * one until the user opens it.
     */
    private static Component updateComponentFromRealm(Component component) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateComponentFromRealm(realm, component);
        }
    }

    // Only the updated flag is taken from the stored copy. A component with no stored row keeps
    // the server's value.
    private static Component updateComponentFromRealm(Realm realm, Component component) {
        Component componentFromRealm = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, component.getId());
        if (componentFromRealm != null) {
            component.setUpdated(componentFromRealm.isUpdated());
        }
        return component;
    }

    // One Realm instance serves the whole list. A null or empty list is returned as it is.
    private List<Component> updateComponentListFromRealm(List<Component> components) {
        if (ListUtils.isNotEmpty(components)) {
            try (Realm realm = Realm.getDefaultInstance()) {
                for (Component component : components) {
                    updateComponentFromRealm(realm, component);
                }
            }
        }
        return components;
    }

    private List<Item> updateItemListFromRealm(List<Item> items) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateItemListFromRealm(realm, items);
        }
    }

    // Sets isReporting on posts whose id is among the user's reported ids for the event. Other
    // posts keep their flag, and null entries are skipped.
    private synchronized List<Post> updatePostListFromRealm(@Nullable List<Post> postList, long eventId) {
        if (ListUtils.isNotEmpty(postList)) {
            final ReportedPostIds reportedPostIds = EventHelper.getReportedPostIdObject(eventId);
            if (reportedPostIds != null) {
                List<Long> reportedPostIdList = reportedPostIds.getReportedPostIds();
                if (ListUtils.isNotEmpty(reportedPostIdList)) {
                    for (Post post : postList) {
                        if (post != null && reportedPostIdList.contains(post.getId())) {
                            post.setIsReporting(true);
                        }
                    }
                }
            }
        }
        return postList;
    }

    private List<Session> updateSessionListFromRealm(List<Session> sessionList) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateSessionListFromRealm(realm, sessionList);
        }
    }

    private CompletableSource handleUserSpecificResponseAsync(long eventId,
                                                              UserSpecificResponse aVoid) throws Exception {
        return handleUserSpecificResponse(aVoid, eventId);
    }

    // An empty component list fails with NullPointerException, so no event is marked loaded.
    // Otherwise the steps run in order: fresh event detail, component fetching, listeners with
    // read markers, then reminder scheduling.
    private SingleSource loadEventComponents(final OnAsyncSetter<EventProgress> eventProgressSetter,
                                             long eventId,
                                             final boolean doSaveInMyEvents,
                                             List<Component> componentList) throws Exception {
        if (ListUtils.isEmpty(componentList)) {
            // Prevent later actions when there are no components.
            return Single.error(new NullPointerException("Component list is empty"));
        }

        if (eventProgressSetter != null) {
            eventProgressSetter.onObjectResult(new EventProgress(100, 2));
        }

        // Reload the event detail, then fetch its components
        return getEventDetail(eventId)
                .flatMap(event -> loadComponentsAndMarkEvent(eventProgressSetter, doSaveInMyEvents, componentList, event))
                .flatMap(this::addEventDependentListeners)
                .flatMap(this::scheduleReminderAndEmit);
    }

    /**
     * The Play Store URL is emitted only outside development builds, when both versions pass
     * TextUtilsFrame.isNotEmpty and the comparison returns 1. Otherwise an empty string is emitted, also
     * when the response has no version.
     */
    private SingleSource<String> checkAppVersion2(VersionCheckResponse aVoid) throws Exception {
        Version version = aVoid.getVersion();
        if (version != null) {
            String serverVersion = version.getCurrentAndroidVersion();
            String appVersion = AppInfoHelper.getVersionName();
            Logger.d(TAG, "checkAppVersion: serverVersion: " + serverVersion + " appVersion: " + appVersion);
            if (!ResourceHelper.getBoolean(R.bool.is_developing)
                    && TextUtilsFrame.isNotEmpty(serverVersion)
                    && TextUtilsFrame.isNotEmpty(appVersion)
                    && TextUtilsFrame.compareVersions(serverVersion, appVersion) == 1) {
                return Single.just(version.getPlayStoreUrl());
            }
        }
        return Single.just("");
    }

    // Check and mark happen in one synchronized step. The first call for event 7 with Post.class
    // returns true and records 7; repeats return false until the id is removed.
    private synchronized <T> boolean willContinue(long eventId, Class<T> inputClass) {
        Set<Long> eventIds = watchingEventIds.get(inputClass);
        if (eventIds == null) {
            eventIds = new HashSet<>();
        }

        if (eventIds.contains(eventId)) {
            return false;
        }

        eventIds.add(eventId);
        watchingEventIds.put(inputClass, eventIds);
        return true;
    }

    // Type 4 components, which executeFetchingComponent fills with announcements. loadOnlySocial
    // is compared with settings.isHidden.
    private void emitTypeFourComponents(Realm realm, long eventId, boolean loadOnlySocial, SingleEmitter emitterComponent) throws Exception {
        emitterComponent.onSuccess(getComponentsQuery(realm, eventId, loadOnlySocial)
                .equalTo("typeId", Integer.valueOf(4))
                .findAll());
    }

    private List applyReportedPostFlags(List postList, long eventId) throws Exception {
        return updatePostListFromRealm(postList, eventId);
    }

    @Override
    public Single<Question> askQuestion(String message, boolean isAnonymous, long eventId, long componentId, @Nullable
            Long sessionId, @Nullable Long liveStreamId) {
        // A positive sessionId wins, then a positive liveStreamId, else the question goes to the
        // component. A null question in the response becomes an error.
        return eventServiceSingle.flatMap(service -> {
            QARequest qaRequest = new QARequest(message, isAnonymous);
            if (sessionId != null && sessionId > 0)
                return service.postSessionQA(eventId, componentId, sessionId, qaRequest).singleOrError();
            else if (liveStreamId != null && liveStreamId > 0)
                return service.postLiveStreamQA(eventId, componentId, liveStreamId, qaRequest).singleOrError();
            else
                return service.postComponentQA(eventId, componentId, qaRequest).singleOrError();

        }).flatMap(qaResponse -> {
            Question question = qaResponse.getQuestion();
            if (question != null) return Single.just(question);
            throw new RuntimeException("Question in the response is null");
        });
    }

    @Override
    public Single<String> checkAppVersion() {
        // The app id is sent and the response goes through checkAppVersion2. Failures are
        // handled by onCheckAppVersionError.
        return eventServiceSingle.flatMap(service -> service.checkAppVersion(CarbonAppInfoHelper.getAppId()).singleOrError())
                .flatMap(this::checkAppVersion2)
                .onErrorResumeNext(this::onCheckAppVersionError);
    }

    @Override
    public synchronized Single<Pair<Boolean, Event>> checkBadgeUpdate(long eventId, OnAsyncSetter<EventProgress>
            eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "checkBadgeUpdate() called with: " +
                "eventId = [" + eventId + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        // Offline returns (false, null) without reading anything.
        if (!NetworkUtil.isNetworkAvailable()) return Single.just(new Pair<>(false, null));

        List<Single<Boolean>> executionCalls = new ArrayList<>();
        DatabaseReference databaseReferenceEventBadge = this.databaseReferenceEvent.child(String.valueOf(eventId))
                .child("badge");

        // The four key reads run one after another through concat below. Only the attendee key
        // gets the progress setter, because its update can start a hard refresh.
        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "track"));

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "announcement"));

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "component"));

        executionCalls.add(executeBadgeUpdate(databaseReferenceEventBadge, "attendee", eventProgressOnAsyncSetter));

        int[] index = new int[1];

        Arrays.fill(index, 0);

        final boolean[] gotValue = new boolean[executionCalls.size()];

        Arrays.fill(gotValue, false);

        // Every result is recorded first, and after the last one fetchEventIfUpdated decides on
        // the collected flags.
        return Single.concat(executionCalls)
                .doOnNext(visited -> collectFetchResult(gotValue, index, visited))
                .lastOrError()
                .flatMap(visited -> fetchEventIfUpdated(gotValue, eventId, visited));
    }

    @Override
    public Single<Boolean> checkHardRefresh(long eventId, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        // The event-wide hard_refresh node under the root is checked first; the user's own node is
        // checked only if that did not refresh.
        Single<Boolean> hardRefreshSetter = checkHardRefresh(eventId, databaseReferenceRoot, eventProgressOnAsyncSetter);
        return hardRefreshSetter.flatMap(visited -> checkUserHardRefresh(eventId, eventProgressOnAsyncSetter, visited));
    }

    @Override
    public Completable checkHasCommunity() {
        // Compares the stored community flag with whether Realm holds any community event. On a
        // change, the flag is saved and UpdateCommunityExistenceEvent is posted.
        return RealmInteractorImpl.getRealmInstance()
                .flatMap(this::hasCommunity).flatMapCompletable(callForLocal -> Completable.create(e -> {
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
        return eventServiceSingle.flatMap(service -> service.contactPlanner(eventId, contactPlannerRequest).singleOrError())
                .ignoreElement();
    }

    @Override
    public Single<Announcement> getAnnouncement(long eventId, long componentId, long announcementId) {
        return eventServiceSingle.flatMap(service -> service.getAnnouncement(eventId, componentId, announcementId).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getAnnouncement()));
    }

    @Override
    public Single<List<Announcement>> getAnnouncements(long eventId, long modifiedEpochSecond) {
        // Callers in this class pass the component id as the second argument. The list is stored,
        // and UpdateAnnouncementListEvent is posted before it is emitted.
        Single<List<Announcement>> network = eventServiceSingle.flatMap(service -> service.getAnnouncements(eventId,
                modifiedEpochSecond).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getAnnouncements()))
                .flatMap(response -> {
                    postBusEvent(new UpdateAnnouncementListEvent());
                    return Single.just(response);
                });

        return network;
    }

    @Override
    public Single<Attendee> getAttendee(long eventId, long attendeeId) {
        // The attendee is merged with the current user's or a connection's details before it is
        // stored.
        return eventServiceSingle.flatMap(service -> service.getAttendee(eventId, attendeeId).singleOrError())
                .flatMap(response -> Single.just(response.getAttendee())).flatMap(this::refreshAttendeeFromRealm)
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
    }

    @Override
    public Single<List<Attendee>> getAttendees(long eventId) {
        // Collects all pages starting from "", merges each attendee, stores the list, then posts
        // UpdateAttendeeListEvent.
        return getAttendeeList(eventId, new ArrayList<>(), "")
                .flatMap(this::refreshAttendeeListFromRealm)
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
                .flatMap(list -> {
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
        // The fetched component keeps its stored updated flag.
        return eventServiceSingle.flatMap(service -> service.getComponent(eventId, componentId).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(updateComponentFromRealm(response.getComponent())));
    }

    @Override
    public Single<RealmResults<Announcement>> getComponentAnnouncements(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitAnnouncements(realmInstance, componentId, emitter));
    }

    @Override
    public Single<RealmResults<Attendee>> getComponentAttendees(Realm realmInstance, long componentId) {
        return Single.create(emitter -> emitActiveAttendees(realmInstance, componentId, emitter));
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
        // Limit -1 returns every stored post of the component.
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
        // Every component keeps its stored updated flag. UpdateComponentListEvent is posted after
        // the list is stored.
        return eventServiceSingle.flatMap(service -> service.getComponents(eventId).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(updateComponentListFromRealm(response.getComponents())))
                .flatMap(list -> {
                    postBusEvent(new UpdateComponentListEvent());
                    return Single.just(list);
                });
    }

    @Override
    public RealmQuery<Component> getComponentsQuery(Realm realm, long eventId) {
        // false selects components whose settings are not hidden.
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
        // With the event stored, its own badges plus the event's no-track badge are returned.
        // Without it, every badge with that event id, ordered by id.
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
                Badge noTrackBadge = realmInstance.where(Badge.class).equalTo("eventId", event.getId())
                        .equalTo("isNoTrack", true)
                        .findFirst();
                if (noTrackBadge != null) badgeIds.add(noTrackBadge.getId());

                e.onSuccess(RealmInteractorImpl.getRealmResultsByIds(realmInstance, Badge.class, badgeIds));
            } else {
                e.onSuccess(realmInstance.where(Badge.class).equalTo("eventId", eventId).sort("id", Sort.ASCENDING).findAll());
            }
        });
    }

    @Override
    public Single<Event> getEventDetail(long eventId) {
        // The server copy is merged with local flags and stored. When offline, the stored copy is
        // used if there is one. The community check runs in both cases.
        return eventServiceSingle.flatMap(service -> service.getEventDetail(eventId).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(updateEventFromRealm(response.getEvent())))
                .onErrorResumeNext(e -> {
                    if (OfflineErrorManager.isOfflineError(e)) {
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
        // The description is stored and linked to the event in one transaction. When the event has
        // no row yet, the given event is stored first.
        return eventServiceSingle.flatMap(service -> service.getEventOverview(event.getId()).singleOrError())
                .flatMap(response -> Single.just(response.getDescription())).flatMap(description -> {

                    try (Realm realm = Realm.getDefaultInstance()) {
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
                    return Single.just(description);
                }).onErrorResumeNext(e -> {
                    // Offline: the description of the last stored row for the event id is copied
                    // out of Realm. Any other case keeps the error.
                    if (OfflineErrorManager.isOfflineError(e)) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            RealmResults<Event> eventRealmResults = RealmInteractorImpl.getRealmResultsById(realm, Event
                                    .class, event.getId());
                            if (ListUtils.isNotEmpty(eventRealmResults)) {
                                Event detachedEvent = eventRealmResults.last();
                                if (detachedEvent != null) {
                                    Description description = detachedEvent.getDescription();
                                    if (description != null) {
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
        // Events are merged with stored flags and saved as a RealmFeaturedEvents row. On an error,
        // fallbackToCachedFeaturedEvents decides.
        return updateEventListFromRealm(eventServiceSingle.flatMap(service -> service.getFeaturedEvents()
                .singleOrError()).flatMap(response -> Single.just(response.getEvents())))
                .flatMap(this::saveFeaturedEvents)
                .onErrorResumeNext(this::fallbackToCachedFeaturedEvents);
    }

    @Override
    public Single<Item> getItem(long eventId, long componentId, long itemId) {
        return eventServiceSingle
                .flatMap(service -> service.getItem(eventId, componentId, itemId).singleOrError())
                .flatMap(response -> Single.just(ListItemHelper.updateItemFromRealm(response.getItem())))
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
    }

    private SingleSource<String> onCheckAppVersionError(Throwable e) throws Exception {
        Logger.e(TAG, "checkAppVersion: apply: ", e);
        // Offline and server errors mean no update is asked for, so an empty URL is emitted.
        if (OfflineErrorManager.isOfflineError(e) || InternalServerErrorManager.checkIfServerError(e))
            return Single.just("");

        return Single.error(e);
    }

    private SingleSource<QAListResponse> onWaitingQaListError(Throwable e) throws Exception {
        Logger.e(TAG, "apply: getWaitingQaList", e);
        // Any failure gives an empty question list instead of an error.
        return Single.just(new QAListResponse(null, new ArrayList<Question>()));
    }

    // Unlike emitAnnouncements, the time-zone filter comes from the event itself.
    private SingleSource<RealmResults<Announcement>> findFilteredAnnouncements(Realm realm, long eventId,
                                                                               RealmResults<Component> components) {
        RealmQuery<Announcement> query = realm.where(Announcement.class)
                .sort("postTime", Sort.DESCENDING);

        try (Realm internalRealm = Realm.getDefaultInstance()) {
            Event event = RealmInteractorImpl.getAndCopyFromRealmById(internalRealm, Event.class, eventId);

            if (event != null) {
                EventLocation eventLocation = event.getEventLocation();
                if (eventLocation != null) {
                    String timezone = eventLocation.getTimezone();
                    if (TextUtilsFrame.isNotEmpty(timezone)) {
                        // only announcements already posted in the event's time zone
                        query = query.lessThan("postTime", DateHelper.getCurrentTimeInTimezone(timezone));
                    }
                }
            }
        }

        // The component filter is grouped so the postTime condition covers every component.
        return Single.just(filterByComponentId(components, query.beginGroup()).endGroup().findAll());
    }

  @Override
  public Single<List<Item>> getItems(long eventId, long componentId) {
    return getItemList(eventId, componentId, new ArrayList<>(), "")
        .flatMap(this::toUpdatedItemSingle)
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .flatMap(
            itemList -> {
              postBusEvent(new UpdateItemListEvent());
              return Single.just(itemList);
            });
  }

  @Override
  public Single<LiveStream> getLiveStream(long eventId, long liveStreamId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getLiveStream(eventId, liveStreamId).singleOrError())
        .flatMap(
            liveStreamResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(liveStreamResponse.getLiveStream()));
  }

  @Override
  public Single<Map> getMap(long eventId, long componentId, long mapId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getMap(eventId, componentId, mapId).singleOrError())
        .flatMap(mapResponse -> RealmInteractorImpl.copyToRealmOrUpdateAsync(mapResponse.getMap()));
  }

  @Override
  public Single<List<Map>> getMaps(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getMaps(eventId, componentId).singleOrError())
        .flatMap(
            mapListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(mapListResponse.getMaps()));
  }

  @Override
  public Single<List<Event>> getMyEvents() {
    // Any error, offline or not, goes to loadCachedMyEvents.
    return updateEventListFromRealm(
            eventServiceSingle
                .flatMap(eventService -> eventService.getMyEvents().singleOrError())
                .flatMap(
                    eventListResponse ->
                        Single.just(eventListResponse.getEvents())))
        .flatMap(this::saveMyEvents)
        .onErrorResumeNext(this::loadCachedMyEvents);
  }

  @Override
  public Single<RealmResults<Event>> getPastEventList(Realm realm) {
    return getPastEventQuery(realm).flatMap(eventRealmQuery -> Single.just(eventRealmQuery.findAll()));
  }

  @Override
  public Single<PollResponse> getPoll(
      long eventId, long componentId, Long sessionId, Long liveStreamId, long pollId) {
    // Same target rule as askQuestion: a positive sessionId, then a positive liveStreamId, else
    // the component. The poll and QA calls below follow it too.
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPoll(eventId, componentId, sessionId, pollId).singleOrError();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPoll(eventId, componentId, liveStreamId, pollId).singleOrError();
          } else {
            return eventService.getComponentPoll(eventId, componentId, pollId).singleOrError();
          }
        });
  }

  @Override
  public Single<PollAnswersResponse> getPollAnswers(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPollAnswers(eventId, componentId, sessionId).singleOrError();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPollAnswers(eventId, componentId, liveStreamId).singleOrError();
          } else {
            return eventService.getComponentPollAnswers(eventId, componentId).singleOrError();
          }
        });
  }

  @Override
  public Single<PollListResponse> getPollList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionPollList(eventId, componentId, sessionId).singleOrError();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamPollList(eventId, componentId, liveStreamId).singleOrError();
          } else {
            return eventService.getComponentPollList(eventId, componentId).singleOrError();
          }
        });
  }

  @Override
  public Single<QAItemResponse> getQaItem(
      long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionQAItem(eventId, componentId, sessionId).singleOrError();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService.getLiveStreamQAItem(eventId, componentId, liveStreamId).singleOrError();
          } else {
            return eventService.getComponentQAItem(eventId, componentId).singleOrError();
          }
        });
  }

  @Override
  public Single<QAListResponse> getQaList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    // No afterId or qId filter is applied.
    return getQaList(eventId, componentId, sessionId, liveStreamId, null, null);
  }

  @Override
  public Single<QAQuestionResponse> getQaQuestion(
      long eventId,
      long componentId,
      @Nullable Long sessionId,
      @Nullable Long liveStreamId,
      long questionId) {
    return eventServiceSingle.flatMap(
        eventService -> {
          if (sessionId != null && sessionId > 0) {
            return eventService.getSessionQaQuestion(eventId, componentId, sessionId, questionId).singleOrError();
          } else if (liveStreamId != null && liveStreamId > 0) {
            return eventService
                .getLiveStreamQaQuestion(eventId, componentId, liveStreamId, questionId)
                .singleOrError();
          } else {
            return eventService.getComponentQaQuestion(eventId, componentId, questionId).singleOrError();
          }
        });
  }

  @Override
  public Single<QrItem> getQrItem(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getQrItem(eventId, componentId).singleOrError())
        .flatMap(
            qrItemResponse -> {
              final QrItem qrItem = qrItemResponse.getQrItem();
              // The QR bitmap is built from the code and kept as a string on the item. If no
              // bitmap is produced, the item is stored without an image.
              final Bitmap bitmap = EventHelper.generateQr(qrItem.getCode());
              if (bitmap != null) {
                final String qrImage = EventHelper.bitmapToString(bitmap);
                qrItem.setQrImage(qrImage);
              }
              return RealmInteractorImpl.copyToRealmOrUpdateAsync(qrItem);
            });
  }

  @Override
  public Single<String> getReferIdentifier() {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getReferIdentifier().singleOrError())
        .flatMap(referIdentifierResponse -> Single.just(referIdentifierResponse.getIdentifier()));
  }

  @Override
  public Single<Region> getRegion(long eventId, long componentId, long regionId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRegion(eventId, componentId, regionId).singleOrError())
        .flatMap(
            regionResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(regionResponse.getRegion()));
  }

  @Override
  public Single<List<Region>> getRegions(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRegions(eventId, componentId).singleOrError())
        .flatMap(
            regionListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(regionListResponse.getRegions()));
  }

  @Override
  public Single<String> getRoomId(String latitude, String longitude) {
    final RoomRequest roomRequest = new RoomRequest();
    roomRequest.setLatitude(latitude);
    roomRequest.setLongitude(longitude);
    return eventServiceSingle
        .flatMap(eventService -> eventService.getRoom(roomRequest).singleOrError())
        .flatMap(roomResponse -> Single.just(roomResponse.getRoomId()));
  }

  @Override
  public Single<Session> getSession(long eventId, long componentId, long sessionId) {
    // Merged with the stored session state through SessionHelper before it is stored.
    return eventServiceSingle
        .flatMap(eventService -> eventService.getSession(eventId, componentId, sessionId).singleOrError())
        .flatMap(
            sessionResponse ->
                Single.just(SessionHelper.updateSessionFromRealm(sessionResponse.getSession())))
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
  }

  @Override
  public Single<List<Session>> getSessions(long eventId, long componentId) {
    // Collects all pages starting from "", merges and stores them, then posts
    // UpdateSessionListEvent.
    return getSessionList(eventId, componentId, new ArrayList<>(), "")
        .flatMap(this::updateSessionList)
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .flatMap(
            sessionList -> {
              postBusEvent(new UpdateSessionListEvent());
              return Single.just(sessionList);
            });
  }

  @Override
  public Single<SocialAccount> getSocialAccount(
      long eventId, long componentId, long socialAccountId) {
    return eventServiceSingle
        .flatMap(
            eventService ->
                eventService.getSocialAccount(eventId, componentId, socialAccountId).singleOrError())
        .flatMap(
            socialAccountResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(
                    socialAccountResponse.getSocialAccount()));
  }

  @Override
  public Single<List<SocialAccount>> getSocialAccounts(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getSocialAccounts(eventId, componentId).singleOrError())
        .flatMap(
            socialAccountListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(
                    socialAccountListResponse.getSocialAccounts()));
  }

  @Override
  public Single<Track> getTrack(long eventId, long componentId, long trackId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getTrack(eventId, componentId, trackId).singleOrError())
        .flatMap(
            trackResponse -> RealmInteractorImpl.copyToRealmOrUpdateAsync(trackResponse.getTrack()));
  }

  @Override
  public Single<List<Track>> getTracks(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getTracks(eventId, componentId).singleOrError())
        .flatMap(
            trackListResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(trackListResponse.getTracks()));
  }

  @Override
  public Single<QAListResponse> getWaitingQaList(
      long eventId, long componentId, Long sessionId, Long liveStreamId) {
    return eventServiceSingle
        .flatMap(
            eventService -> {
              if (sessionId != null && sessionId > 0) {
                return eventService.getSessionWaitingQAList(eventId, componentId, sessionId).singleOrError();
              } else if (liveStreamId != null && liveStreamId > 0) {
                return eventService
                    .getLiveStreamWaitingQAList(eventId, componentId, liveStreamId)
                    .singleOrError();
              } else {
                return eventService.getComponentWaitingQAList(eventId, componentId).singleOrError();
              }
            })
        .onErrorResumeNext(this::onWaitingQaListError);
  }

  @Override
  public Single<Post> getWallPost(long eventId, long componentId, long postId) {
    // The post gets its reported flag before it is stored. When offline, the stored copy is used
    // if present.
    return eventServiceSingle
        .flatMap(eventService -> eventService.getWallPost(eventId, componentId, postId).singleOrError())
        .flatMap(
            postResponse ->
                Single.just(EventHelper.updatePostFromRealm(postResponse.getPost(), eventId)))
        .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync)
        .onErrorResumeNext(t -> {
          if (OfflineErrorManager.isOfflineError(t)) {
            final Post postFromRealm;
            try (Realm realm = Realm.getDefaultInstance()) {
              postFromRealm = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, postId);
            }
            if (postFromRealm != null) {
              return Single.just(postFromRealm);
            }
          }
          return Single.error(t);
        });
  }

  @Override
  public Single<List<Post>> getWallPosts(long eventId, long componentId) {
    return getWallPosts(eventId, componentId, "");
  }

  @Override
  public Single<WebItem> getWebItem(long eventId, long componentId) {
    return eventServiceSingle
        .flatMap(eventService -> eventService.getWebItem(eventId, componentId).singleOrError())
        .flatMap(
            webItemResponse ->
                RealmInteractorImpl.copyToRealmOrUpdateAsync(webItemResponse.getWebItem()));
  }

  @Subscribe
  protected void handleClearSessionEvent(ClearSessionEvent clearSessionEvent) {
    Logger.debug(TAG, "handleClearSessionEvent() called with: clearSessionEvent = [" + clearSessionEvent + "]");
    // Only unregisters from the bus. Listeners and disposables stay until a
    // RemoveChangeListenerEvent.
    EVENT_BUS_MANAGER.unregister(this);
  }

  @Subscribe
  protected void handleRemoveChangeListenerEvent(
      RemoveChangeListenerEvent removeChangeListenerEvent) {
    Logger.debug(
        TAG,
        "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = ["
            + removeChangeListenerEvent
            + "]");
    // Both composites are disposed and set to null, and the watched ids are cleared. Later global
    // disposables are not tracked.
    clearDisposableEventDependent();
    clearDisposableGlobalUpdate();
    clearEventIds();
  }

  @Override
  public Single<Boolean> hasCommunity(Realm realm) {
    return getCommunityQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<Boolean> hasCurrentAndUpcomingEvent(Realm realm) {
    return getCurrentAndUpcomingEventQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<Boolean> hasPastEvent(Realm realm) {
    return getPastEventQuery(realm)
        .flatMap(eventRealmQuery -> Single.just(eventRealmQuery.count()))
        .map(count -> count > 0);
  }

  @Override
  public Single<User> joinEvent(Event event, String passphrase) {
    // Joins, keeps the user from the response or the session, adds the event to my events, then
    // stores the user in the session and in Realm.
    return eventServiceSingle
        .flatMap(
            eventService -> {
              final JoinEventRequest joinEventRequest = new JoinEventRequest();
              joinEventRequest.setPassphrase(passphrase);
              return eventService.joinEvent(event.getId(), joinEventRequest).singleOrError();
            })
        .flatMap(this::handleAttendeeResponse)
        .flatMap(user -> addEventToMyEvents(event, user))
        .flatMap(this::setUserAndContinue);
  }

  @Override
  public Single<Event> loadEventCompletely(long eventId) {
    return loadEventCompletely(eventId, false);
  }

  @Override
  public synchronized Completable removeComponentMembers(long componentId) {
    Logger.debug(TAG, "removeComponentMembers() called with: componentId = [" + componentId + "]");
    // Runs in one Realm transaction. The component row stays; only its members of the matching
    // kind are deleted. A missing component is only logged.
    return RealmInteractorImpl.continueWithRealmTransaction(
            new OnAsyncSetter<Realm>() {
              @Override
              public void onObjectResult(Realm realm) {
                final Component component =
                    RealmInteractorImpl.getRealmObjectById(realm, Component.class, componentId);
                if (component == null) {
                  Logger.warn(TAG, "removeComponentMembers: component is null with id: " + componentId);
                  return;
                }
                final int componentType = component.getTypeId();
                final long id = component.getId();
                // Delete the stored members that belong to this kind of component
                switch (componentType) {
                  case 4:
                    final RealmResults<Announcement> announcements =
                        getComponentItemsQuery(Announcement.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(announcements)) {
                      RealmInteractorImpl.deleteCascade(realm, announcements);
                    }
                    break;
                  case 3:
                    final RealmResults<Attendee> attendees =
                        getComponentItemsQuery(Attendee.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(attendees)) {
                      RealmInteractorImpl.deleteCascade(realm, attendees);
                    }
                    break;
                  case 1:
                    final RealmResults<Description> descriptions =
                        getComponentItemsQuery(Description.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(descriptions)) {
                      RealmInteractorImpl.deleteCascade(realm, descriptions);
                    }
                    break;
                  // Types 6, 8 and 14 lose both their tracks and their items.
                  case 6:
                  case 8:
                  case 14:
                    final RealmResults<Track> tracks =
                        getComponentItemsQuery(Track.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(tracks)) {
                      RealmInteractorImpl.deleteCascade(realm, tracks);
                    }
                    final RealmResults<Item> items =
                        getComponentItemsQuery(Item.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(items)) {
                      RealmInteractorImpl.deleteCascade(realm, items);
                    }
                    break;
                  case 5:
                    final RealmResults<SocialAccount> socialAccounts =
                        getComponentItemsQuery(SocialAccount.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(socialAccounts)) {
                      RealmInteractorImpl.deleteCascade(realm, socialAccounts);
                    }
                    break;
                  // Type 2 loses its tracks, its sessions and the reminders of the component.
                  case 2:
                    final RealmResults<Track> tracks2 =
                        getComponentItemsQuery(Track.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(tracks2)) {
                      RealmInteractorImpl.deleteCascade(realm, tracks2);
                    }
                    final RealmResults<Session> sessions =
                        getComponentItemsQuery(Session.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(sessions)) {
                      RealmInteractorImpl.deleteCascade(realm, sessions);
                    }
                    ReminderHelper.deleteRemindersByComponent(realm, id);
                    break;
                  case 15:
                    final RealmResults<LiveStream> liveStreams =
                        getComponentItemsQuery(LiveStream.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(liveStreams)) {
                      RealmInteractorImpl.deleteCascade(realm, liveStreams);
                    }
                    break;
                  case 10:
                    final RealmResults<Map> maps =
                        getComponentItemsQuery(Map.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(maps)) {
                      RealmInteractorImpl.deleteCascade(realm, maps);
                    }
                    break;
                  case 11:
                    final RealmResults<Region> regions =
                        getComponentItemsQuery(Region.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(regions)) {
                      RealmInteractorImpl.deleteCascade(realm, regions);
                    }
                    break;
                  case 7:
                    final RealmResults<Post> posts =
                        getComponentItemsQuery(Post.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(posts)) {
                      RealmInteractorImpl.deleteCascade(realm, posts);
                    }
                    break;
                  case 9:
                    final RealmResults<WebItem> webItems =
                        getComponentItemsQuery(WebItem.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(webItems)) {
                      RealmInteractorImpl.deleteCascade(realm, webItems);
                    }
                    break;
                  case 13:
                    final RealmResults<QrItem> qrItems =
                        getComponentItemsQuery(QrItem.class, realm, id).findAll();
                    if (ListUtils.isNotEmpty(qrItems)) {
                      RealmInteractorImpl.deleteCascade(realm, qrItems);
                    }
                    break;
                  default:
                    Logger.error(
                        TAG, "removeComponentMembers: componentType was not handled: " + componentType);
                    break;
                }
              }
            });
  }

    @Override
    public synchronized Completable removeComponentWithItsMembers(long componentId) {
        Logger.d(TAG, "removeComponentWithItsMembers() called with: componentId = [" + componentId + "]");
        // Members go first, while the component row can still give its type, then the component
        // itself.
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
                .flatMap(service -> service.search(queryString, orderBy, offset).singleOrError())
                .flatMap(response -> Single.just(response.getEvents()));
    }

    @Override
    public Single<Event> searchWithAccessCode(String accessCode) {
        // An empty event list makes get(0) throw, which becomes the Single's error.
        return eventServiceSingle
                .flatMap(service -> service.searchWithAccessCode(accessCode).singleOrError())
                .flatMap(response -> Single.just(response.getEvents().get(0)));
    }

    @Override
    public Completable sendAppReview(boolean review, String feedback) {
        // The event id, trigger type and submit time come from the review manager.
        return this.sendAppReview(review, carbonReviewManager.getEventId(), feedback, carbonReviewManager.getTriggerType(), carbonReviewManager.getSubmitTime());
    }

    @Override
    public Single<Long> sendStreamWatcher(String provider, long id) {
        return eventServiceSingle
                .flatMap(service -> service.sendStreamWatcher(new WatcherRequest(provider, id)).singleOrError())
                .flatMap(response -> {
                    Long viewerCount = response.getViewerCount();
                    // A null count becomes 0.
                    return Single.just(viewerCount == null ? 0 : viewerCount);
                })
                .onErrorResumeNext(throwable -> onStreamWatcherError(throwable));
    }

    // Polling

    @Override
    public Single<PollResponse> submitPollAnswer(long eventId, long componentId, Long sessionId, Long liveStreamId, Long pollId, Long optionId) {
        return eventServiceSingle
                .flatMap(service -> {
                    if (sessionId != null && sessionId > 0) {
                        return service.voteSessionPoll(new VotePollRequest(optionId), eventId, componentId, sessionId, pollId).singleOrError();
                    } else if (liveStreamId != null && liveStreamId > 0) {
                        return service.voteLiveStreamPoll(new VotePollRequest(optionId), eventId, componentId, liveStreamId, pollId).singleOrError();
                    } else {
                        return service.voteComponentPoll(new VotePollRequest(optionId), eventId, componentId, pollId).singleOrError();
                    }
                });
    }

    // QA

    @Override
    public Single<QAListResponse> getQaList(long eventId, long componentId, @Nullable Long sessionId, @Nullable Long liveStreamId, @Nullable Long afterId, @Nullable Long qId) {
        return eventServiceSingle
                .flatMap(service -> {
                    if (sessionId != null && sessionId > 0) {
                        // qId goes before afterId, and the last filter is null.
                        return service.getSessionQAList(eventId, componentId, sessionId, qId, afterId, null).singleOrError();
                    } else if (liveStreamId != null && liveStreamId > 0) {
                        return service.getLiveStreamQAList(eventId, componentId, liveStreamId, qId, afterId, null).singleOrError();
                    } else {
                        return service.getComponentQAList(eventId, componentId, qId, afterId, null).singleOrError();
                    }
                });
    }

    // Announcements

    @Override
    public Single<RealmResults<Announcement>> getEventAnnouncements(Realm realm, long eventId, boolean intersectSettings) {
        // intersectSettings is compared with settings.isHidden, so false takes the visible type 4
        // components.
        return Single.<RealmResults<Component>>create(emitter ->
                emitTypeFourComponents(realm, eventId, intersectSettings, emitter)
        )
                .flatMap(components -> findFilteredAnnouncements(realm, eventId, components));
    }

    @Override
    public RealmQuery<Component> getComponentsQuery(Realm realm, long eventId, boolean intersectSettings) {
        return realm.where(Component.class)
                .equalTo("eventId", eventId)
                .equalTo("settings.isHidden", intersectSettings)
                .sort("orderValue", Sort.ASCENDING);
    }

    @Override
    public Single<RealmResults<Attendee>> getEventAttendees(Realm realm, long eventId, boolean intersectSettings) {
        return getEventAttendeesQuery(realm, eventId, intersectSettings).flatMap(attendeeRealmQuery -> Single.just(attendeeRealmQuery.findAll()));
    }

    @Override
    public Single<RealmQuery<Attendee>> getEventAttendeesQuery(Realm realm, long eventId, boolean intersectSettings) {
        return Single.fromCallable(() -> findTypeThreeComponents(realm, eventId, intersectSettings))
                .flatMap(components -> queryActiveAttendees(realm, components));
    }

    @Override
    public Single<RealmResults<Item>> getEventItems(Realm realm, long eventId, int componentType, boolean intersectSettings) {
        return Single.<RealmResults<Component>>create(emitter -> emitComponentsOfType(realm, eventId, intersectSettings, componentType, emitter))
                .flatMap(components -> findComponentItems(realm, components));
    }

    @Override
    public Single<RealmResults<Session>> getEventSessions(Realm realm, long eventId, boolean intersectSettings) {
        return Single.<RealmResults<Component>>create(emitter -> emitSessionComponents(realm, eventId, intersectSettings, emitter))
                .flatMap(components -> querySessionsForComponents(realm, components));
    }

    @Override
    public Single<RealmResults<Post>> getComponentPosts(Realm realm, long eventId, int componentType) {
        // componentType becomes the row limit and eventId the component id filter, with no
        // cut-off. The post getter above calls this with 1 to get the newest stored post.
        return getComponentPosts(realm, eventId, componentType, -1L);
    }

    @Override
    public Single<List<Event>> getEvents(boolean fromCache) {

        // Events and communities are merged into one list and merged with local flags. Then
        // refreshEventsList replaces the stored set.
        return updateEventListFromRealm(eventServiceSingle.flatMap(eventService -> eventService.getEvents().singleOrError())

                .flatMap(eventListResponse -> {
                    List<Event> events = new ArrayList<>();
                    events.addAll(eventListResponse.getEvents());
                    events.addAll(eventListResponse.getCommunities());
                    return Single.just(events);
                }))
                .flatMap(this::refreshEventsList)
                .onErrorResumeNext(throwable -> {

                    // Offline: fall back to the cached events, if any
                    if(fromCache && OfflineErrorManager.isOfflineError(throwable)) {
                        // Only when fromCache is set: the last stored Event results are copied out
                        // of Realm.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            RealmResults<Event> ls = RealmInteractorImpl.getLastResult(realm, Event.class);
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

        return Completable.create(emitter ->
                removeEventReferences(eventId, emitter)
        );
    }

    @Override
    public synchronized Completable subscribeToEvent(long eventId) {
        Logger.d(TAG, "subscribeToEvent() called with: evenId = [" + eventId + "]");
        // With false, no read markers are set: after a 2 second wait the listeners start, and ids
        // already watched are skipped.
        return addEventDependentChangeListenersAsync(eventId, false).ignoreElement();
    }

    @Override
    public synchronized Completable removeEventCompletely(long eventId) {
        return removeEventCompletely(eventId, null);
    }

    private synchronized Single<Boolean> executeBadgeUpdate(DatabaseReference databaseReferenceBadge, String realtimeCommonKey,
                                                           OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.d(TAG, "executeBadgeUpdate() called with: databaseReferenceBadge = [" + databaseReferenceBadge + "], realtimeCommonKeys = [" + realtimeCommonKey + "]");
        // Keys other than the four cases leave single null.
        Single<Boolean> single = null;
        switch (realtimeCommonKey) {
            case "track":
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        return Completable.create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                defaultInstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // The component's sessions and the track are deleted in
                                        // one transaction, then the sessions are fetched again.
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
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        return Completable.create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                defaultInstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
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
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        // The component is removed with its members, the event detail and the
                        // component are refetched and filled by type, then the user-specific data
                        // for it and its session reminders follow.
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
                single = doBadgeUpdate(databaseReferenceBadge, realtimeCommonKey, new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime realTime) {
                        // Emits whether the changed attendee is the current user
                        return Single.<Boolean>create(emitter -> {
                            try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                Logger.d(TAG, "subscribe: executeBadgeUpdate: starts");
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
                                                emitter.onSuccess(Boolean.TRUE);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            emitter.onSuccess(Boolean.FALSE);
                        })
                                .flatMapCompletable(isCurrentUser -> {
                                    // Only a change to the current user's attendee triggers a full
                                    // hard refresh. The attendee is refetched in every case.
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

    @Override
    public Single<Event> loadEventCompletely(long id, boolean willBeAddedMyEvents) {
        return loadEventCompletely(id, willBeAddedMyEvents, null);
    }

    @Override
    public Single<List<Post>> getWallPosts(long eventId, long componentId, String nextUrl) {
        return getWallPosts(eventId, componentId, nextUrl, null);
    }

    @Override
    public Single<Event> loadEventCompletely(long id, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        return loadEventCompletely(id, false, eventProgressOnAsyncSetter);
    }

    @Override
    public Single<Event> loadEventCompletely(long id, boolean willBeAddedMyEvents, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "loadEventCompletely() called with: id = [" + id + "], willBeAddedMyEvents = [" + willBeAddedMyEvents + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        // Order: FMS.deleteInstanceId, user-specific data, components, then loadEventComponents.
        return FMS.deleteInstanceId()
                .andThen(getUserSpecific(id))
                .andThen(getComponents(id))
                .flatMap(components -> loadEventComponents(eventProgressOnAsyncSetter, id, willBeAddedMyEvents, components));
    }

    @Override
    public synchronized Completable removeEventCompletely(long eventId, final OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "removeEventCompletely() called with: eventId = [" + eventId + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        // The components are copied out before the Realm closes, since they are removed later.
        // onErrorResumeNext covers only the component removals; the ReportedPostIds deletion and
        // the event deletion run after them.
        return Single.<List<Component>>create(emitter -> {

            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<Component> components = realm.where(Component.class)
                        .equalTo("eventId", eventId)
                        .findAll();

                if (ListUtils.isNotEmpty(components)) {
                    List<Component> componentsCopy = RealmInteractorImpl.copyArrayListProperties(realm, components);

                    if (ListUtils.isNotEmpty(componentsCopy)) {
                        emitter.onSuccess(componentsCopy);
                    } else {
                        emitter.onSuccess(new ArrayList<>());
                    }
                } else {
                    emitter.onSuccess(new ArrayList<>());
                }
            }
        }).flatMapCompletable(components -> removeComponents(eventProgressOnAsyncSetter, components))
                .onErrorResumeNext(throwable -> onRemoveEventError(throwable))
                .concatWith(RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                    @Override
                    public void onObjectResult(Realm checkRealm) {
                        // Needs a current user to build the reported id.
                        String reportedId = EventHelper.getReportedObjectId(getUser()
                                .getId(), eventId);
                        ReportedPostIds postsIds = checkRealm.where(ReportedPostIds.class)
                                .equalTo("id", reportedId)
                                .findFirst();
                        if (postsIds != null) RealmInteractorImpl.deleteCascade(checkRealm, postsIds);
                    }
                }))
                .concatWith(RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                    @Override
                    public void onObjectResult(Realm checkRealm) {
                        Event event = RealmInteractorImpl.getRealmObjectById(checkRealm, Event.class, eventId);

                        if (event != null) RealmInteractorImpl.deleteCascade(checkRealm, event);
                    }
                }));
    }

    // With no user, false is returned without a read. Otherwise the hard_refresh node is read from
    // the stored last-read time on.
    private Single<Boolean> checkHardRefresh(long eventId, final DatabaseReference defaultDatabase, final OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {

        DatabaseReference databaseReference = getReferenceForHardEventDependent(defaultDatabase, eventId);

        User user = getUser();
        if (user != null) {
            long userId = user.getId();

            return RealTimeManager.getUserBoardFromLocal(databaseReference, userId)
                    .flatMap(lastUpdated -> createNewerUpdatesSingle(databaseReference, lastUpdated))
                    .flatMap(dataSnapshot -> handleNewerUpdates(eventId, eventProgressOnAsyncSetter, databaseReference, userId, dataSnapshot));
        } else {
            return Single.just(false);
        }
    }

    @Override
    public Single<RealmResults<Component>> getComponents(Realm realm, long eventId) {
        return Single.create(emitter -> emitComponentsList(realm, eventId, emitter));
    }

    @Override
    public Single<RealmResults<Post>> getComponentPosts(Realm realm, long componentId, int limit, long hasLess) {
        return Single.create(emitter -> emitWallPosts(realm, componentId, limit, hasLess, emitter));
    }

    @Override
    public Single<List<Post>> getWallPosts(long eventId, long componentId, String nextUrl, OnAsyncSetter<String> onAsyncSetter) {
        // The error handler wraps the whole chain, including the filter.
        return filterWallPostList(getPostList(eventId, componentId, nextUrl)
                .flatMap(wallPostsResponse -> {
                    // Whenever page data exists, its next URL, possibly null, goes to the setter;
                    // otherwise the setter gets an empty string.
                    PageData pageData = wallPostsResponse.getPageData();

                    boolean isNextAvailable = false;
                    if (pageData != null) {
                        String nextPageUrl = pageData.getNextUrl();

                        if (onAsyncSetter != null) {
                            onAsyncSetter.onStringResult(nextPageUrl);
                            isNextAvailable = true;
                        }
                    }

                    // no next page: report an empty url
                    if (!isNextAvailable && onAsyncSetter != null) {
                        onAsyncSetter.onStringResult("");
                    }

                    return Single.just(wallPostsResponse.getPosts());
                })
                .flatMap(postsList -> loadWallPostList(eventId, postsList)))
                .onErrorResumeNext(throwable -> loadCachedWallPosts(onAsyncSetter, nextUrl, componentId, throwable));
    }

    @Override
    public Completable sendAppReview(boolean isPositive, String feedback, String triggerType, long createdOn) {
        // -1 marks no event, and the current time in seconds is sent as the submit time.
        return sendAppReview(isPositive, -1, feedback, triggerType, DateHelper.getCurrentTimeInSeconds());
    }

    @Override
    public Completable sendAppReview(final boolean isPositive, final long id, final String feedback, final String triggerType, long createdOn) {

        // The review is built, sent, then recorded in telemetry.
        return Single.<Review>create(emitter -> emitReview(isPositive, id, feedback, triggerType, createdOn, emitter))
                .flatMap(review -> sendReview(review))
                .flatMapCompletable(baseResponse -> trackAppRate(id, isPositive, feedback, baseResponse));
    }

    @Override
    public Single<RealmResults<RealmFeaturedEvents>> getFeaturedEvents(Realm realm) {
        return RealmInteractorImpl.fetchRealmResults(realm, RealmFeaturedEvents.class);
    }

    @Override
    public Single<RealmResults<RealmMyEvents>> getMyEvents(Realm realm) {
        return RealmInteractorImpl.fetchRealmResults(realm, RealmMyEvents.class);
    }

    // The logged-in user's own attendee gets that user's details. Another user's attendee gets the
    // details and the connection from a stored connection with the same user. A null user is only
    // logged.
    private Attendee updateAttendeeFromRealm(Realm realm, Attendee attendee) {
        User user = attendee.getUser();

        if (user != null) {
            User loggedInUser = getUser();
            if (user.equals(loggedInUser)) {//same user
                UserHelper.updateUserDetail(user, loggedInUser);
            } else {
                //update from connection
                Connection connection = ConnectionHelper.getConnectionByUserId(realm, user);

                if (connection != null) {
                    User connectedUser = connection.getUser();

                    if (user.equals(connectedUser)) {
                        attendee.setConnection(connection);
                        UserHelper.updateUserDetail(user, connectedUser);
                    }
                }
            }
        } else {
            String message = "There is no user for this attendee: [" + attendee.getId() + "]";
            Logger.e(TAG, message, new NullPointerException(message));
        }

        return attendee;
    }

    private List<Attendee> updateAttendeeListFromRealm(Realm realm, List<Attendee> attendeeList) {
        if (ListUtils.isNotEmpty(attendeeList)) {
            for (Attendee attendee : attendeeList) {
                updateAttendeeFromRealm(realm, attendee);
            }
        }

        return attendeeList;
    }

    private List<Item> updateItemListFromRealm(Realm realm, List<Item> itemList) {
        if (ListUtils.isNotEmpty(itemList)) {
            for (Item item : itemList) {
                ListItemHelper.updateItemFromRealm(realm, item);
            }
        }

        return itemList;
    }

    private List<Session> updateSessionListFromRealm(Realm realm, List<Session> sessionList) {
        if (ListUtils.isNotEmpty(sessionList)) {
            for (Session session : sessionList) {
                SessionHelper.updateSessionFromRealm(realm, session);
            }
        }

        return sessionList;
    }
}
