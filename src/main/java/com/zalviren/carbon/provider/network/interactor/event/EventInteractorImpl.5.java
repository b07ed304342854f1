package com.zalviren.carbon.provider.network.interactor.event;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.PageData;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.Version;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.event.UpdatePostListEvent;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.response.ItemsResponse;
import com.zalviren.carbon.model.response.UserSpecificResponse;
import com.zalviren.carbon.model.response.VersionCheckResponse;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Adds change listeners at most once per event id and entity class, tracking them in
 * watchingEventIds.
 */
public class EventInteractorImpl implements EventInteractor {

    protected final String TAG = getClass().getSimpleName();

    private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();

    private final DatabaseReference databaseReferenceRoot;

    /**
     * Keys are entity classes and values are the event ids whose listeners are already added;
     * access goes through the synchronized helpers.
     */
    private final HashMap<Class<?>, Set<Long>> watchingEventIds;

    /**
     * Every child snapshot is read as a RealTime and applied; the result maps to true once the
     * combined updates finish. Nothing is applied, and false is emitted, when dataSnapshot.c() is
     * zero or less.
     */
    private SingleSource handleRealTimeSnapshot(OnAsyncGetter<Boolean> postToast,
                                                DatabaseReference databaseReferenceEventId,
                                                String eventIdName, User user,
                                                DataSnapshot dataSnapshot) throws Exception {
        if (dataSnapshot.c() > 0) {
            List<Single<Boolean>> refresherSingleList = new ArrayList<>();
            for (DataSnapshot childSnapshot : dataSnapshot.b()) {
                Single<Boolean> refresherSingle = RealTimeManager
                        .getObject(childSnapshot, RealTime.class)
                        .n(realTime -> applyRealTimeUpdate(postToast, databaseReferenceEventId, eventIdName, user, realTime));
                refresherSingleList.add(refresherSingle);
            }
            // Wait until all refreshers finish, then emit true
            return Single.d(refresherSingleList)
                    .u()
                    .t(refresherList -> true);
        } else {
            return Single.s(false);
        }
    }

    /**
     * Every error is logged. NoSuchElementException is then answered with Completable.f() instead
     * of itself, while any other throwable is handed to Completable.k.
     */
    private CompletableSource handleGlobalListenerError(Throwable throwable) throws Exception {
        Logger.e(TAG, "addGlobalChangeListeners apply: ", throwable);
        if (throwable instanceof NoSuchElementException) {
            return Completable.f();
        }
        return Completable.k(throwable);
    }

    /**
     * Social accounts are sorted by id ascending, unlike tracks and web items, which keep the
     * query's order.
     */
    private void emitSocialAccountList(Realm realm, long eventId, SingleEmitter emitterSocialAccount) throws Exception {
        emitterSocialAccount.onSuccess(getComponentItemsQuery(SocialAccount.class, realm, eventId)
                .sort("id", Sort.ASCENDING)
                .findAll());
    }

    /**
     * Only offline errors and IllegalStateException fall back to the saved featured events. A
     * missing snapshot, a missing list, or a list that fails ListUtils.k all return the original
     * throwable.
     */
    private SingleSource fallbackToCachedFeaturedEvents(Throwable throwable) throws Exception {
        Logger.a(TAG, "apply() called with: throwable = [" + throwable + "]");

        // Load saved featured events if an offline error or an IllegalStateException occurs
        if (OfflineErrorManager.a(throwable)
                || throwable instanceof IllegalStateException) {
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmFeaturedEvents recentRealmFeaturedEvents = RealmInteractorImpl.getLastObject(realm,
                        RealmFeaturedEvents.class);
                if (recentRealmFeaturedEvents != null) {
                    List<Event> eventList = recentRealmFeaturedEvents.getEvents();
                    if (eventList != null) {
                        // The conversion happens before the try block closes the Realm instance.
                        eventList = RealmInteractorImpl.copyArrayListProperties(realm, eventList);
                        if (ListUtils.k(eventList)) {
                            return Single.s(eventList);
                        }
                    }
                }
                // else return the same error (rethrow)
            }
        }
        return Single.l(throwable);
    }

    /**
     * Reported flags are set before the list is saved. UpdatePostListEvent is posted only from the
     * last step, after copyToRealmOrUpdateAsync has produced the updated list.
     */
    private Single<List<Post>> loadPostList(List<Post> postList, long eventId) {
        return Single
                .q(() -> applyReportedPostFlags(postList, eventId))
                .n(RealmInteractorImpl::copyToRealmOrUpdateAsync)
                .n(updatedPostList -> {
                    postBusEvent(new UpdatePostListEvent());
                    return Single.s(updatedPostList);
                });
    }

    /**
     * Acceptable real-time errors map to true, and IllegalArgumentException and OnPurposeException
     * to false. Anything else keeps the chain in error.
     */
    private SingleSource handleHardRefreshError(Throwable throwable) throws Exception {
        Logger.a(TAG, "doHardRefresh apply() called with: throwable = [" + throwable + "]");
        if (RealTimeManager.isAcceptableError(throwable)) {
            return Single.s(true);
        } else if (throwable instanceof IllegalArgumentException
                || throwable instanceof OnPurposeException) {
            return Single.s(false);
        } else {
            return Single.l(throwable);
        }
    }

    private void emitTrackList(Realm realm, long eventId, SingleEmitter emitterTrack) throws Exception {
        emitterTrack.onSuccess(getComponentItemsQuery(Track.class, realm, eventId)
                .findAll());
    }

    /**
     * When doSaveInMyEvents is set, the event is added to my events before any component has been
     * fetched.
     */
    private SingleSource loadComponentsAndMarkEvent(final OnAsyncSetter<EventProgress> eventProgressSetter,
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

            // Errors while fetching a component are handled by recoverComponent
            final int componentRequestCountTemp = componentRequestCount;

            componentRequestCountGrandTotal += componentRequestCount;
            componentFetchingList.add(
                    executeFetchingComponent(event, component)
                            .w(throwable -> recoverComponent(component, throwable))
                            .A(Schedulers.d())
                            .t(fetchedComponent -> componentRequestCountTemp));
        }

        if (eventProgressSetter != null && ListUtils.k(componentFetchingList)) {
            // Define it as a counter.
            final int[] remainingTotal = {componentRequestCountGrandTotal};
            final int finalComponentRequestCountTotal = componentRequestCountGrandTotal;

            int size = componentFetchingList.size();
            for (int i = 0; i < size; i++) {
                componentFetchingList.set(i, componentFetchingList.get(i)
                        .k(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer subtractVal) throws Exception {
                                Logger.a(TAG, "accept() called with: increment = [" + subtractVal + "]");
                                // The lock keeps each subtraction and the progress it reports
                                // together, so two callbacks on different threads can't both
                                // report the same remaining value.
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

        // The Realm marking runs only after every component fetch has produced its count; only the
        // first count is carried on.
        return Single.K(componentFetchingList, objects -> (int) objects[0])
                .n(aInt -> {
                    // After all components are fetched, mark the event as loaded in Realm
                    return Single.g(emitter -> {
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
                                            // The event is appended only to a non-empty saved list
                                            // that doesn't already hold it; an empty or missing
                                            // list is left as it is.
                                            if (ListUtils.k(eventList) && !eventList.contains(realmEvent)) {
                                                eventList.add(realmEvent);
                                                // Propagate the changes to the Realm DB
                                                RealmInteractorImpl.copyToRealmOrUpdateSync(recentRealmMyEvents);
                                            }
                                        }

                                        // Copy the event and return from the method;
                                        final Event successfulEvent = RealmInteractorImpl
                                                .copyObjectProperties(realm, realmEvent);
                                        if (successfulEvent != null) {
                                            emitter.onSuccess(successfulEvent);
                                            // The return keeps the onError below from running
                                            // after a successful emit.
                                            return;
                                        }
                                    }

                                    // This is reached when the event isn't stored or its copy came
                                    // back null.
                                    emitter.onError(new NullPointerException("Event is null"));
                                }
                            });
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
        return Completable.k(throwable);
    }

    /**
     * Each page is appended to the same caller-owned list, and the next page is fetched with the
     * same list. Recursion stops at the first page whose next URL fails TextUtilsFrame.j or has no
     * page data.
     */
    private SingleSource collectItemPages(List<Item> itemList, long eventId, long componentId,
                                          ItemsResponse aVoid) throws Exception {
        itemList.addAll(aVoid.getItems());
        PageData pageData = aVoid.getPageData();
        if (pageData != null) {
            String nextUrl = pageData.getNextUrl();
            if (TextUtilsFrame.j(nextUrl)) {
                return getItemList(eventId, componentId, itemList, nextUrl);
            }
        }
        return Single.s(itemList);
    }

    private SingleSource addEventDependentListeners(Event event) throws Exception {
        return addEventDependentChangeListenersAsync(event.getId(), true)
                .t(new EventFlagUpdate(event));
    }

    private static void postBusEvent(Object obj) {
        EVENT_BUS_MANAGER.a(obj);
    }

    /**
     * Errors from the listener completable go to handleSingleListError, which frees the id again.
     * A listener that is already registered still yields true.
     */
    private SingleSource addSingleListChangeListener(Completable onAsyncCompletable, long eventId,
                                                     Class inputClass, Boolean willContinue) throws Exception {
        if (willContinue) {
            return onAsyncCompletable
                    .p(throwable -> handleSingleListError(eventId, inputClass, throwable))
                    .A(true);
        } else {
            Logger.d(TAG, "addSingleList: change listener ALREADY ADDED to eventId: "
                    + eventId + " inputClass: " + inputClass);
            return Single.s(true);
        }
    }

    private SingleSource toUpdatedItemSingle(List<Item> items) throws Exception {
        return Single.s(updateItemListFromRealm(items));
    }

    private CompletableSource scheduleSessionReminders(Realm realm) throws Exception {
        return handleSessionReminders(realm, null);
    }

    public static synchronized Completable removeComponentWithItsMembersGlobal(long componentId) {
        return HomeActivity.getHomeControllerComponent().eventInteractor()
                .removeComponentWithItsMembers(componentId);
    }

    public static synchronized Completable removeEventCompletelyGlobal(long eventId) {
        return HomeActivity.getHomeControllerComponent().eventInteractor().removeEventCompletely(eventId);
    }

    /**
     * After this call the class always has a set in the map, even if none was stored before, so
     * willContinue later finds a key.
     */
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

    /**
     * Every listed board gets the same time, one past the chat clock. For example, a clock of 1000
     * writes 1001 everywhere. Nothing is written when there is no current user.
     */
    private synchronized void setReadAtFirst(DatabaseReference databaseReferenceEventId,
                                             long eventId) {
        Logger.a(TAG, "setReadAtFirst() called with: "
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
                RealTimeManager.setUserBoardToLocal(databaseReferenceEventId.q(ref),
                        lastReadTime, userId);
            }

            // Badge entries are written under "badge" for the countable refs only, separate from
            // the soft-refresh refs above.
            final DatabaseReference badgeTableReference = databaseReferenceEventId
                    .q("badge");
            String[] countableRefs = {"track", "announcement", "component", "attendee"};
            for (String ref : countableRefs) {
                RealTimeManager.setUserBoardToLocal(badgeTableReference.q(ref), lastReadTime, userId);
            }

            // Both the shared event-dependent node and the same node under this user's
            // "user_dependent" branch are marked.
            final DatabaseReference referenceEventDependent = getReferenceForHardEventDependent(
                    databaseReferenceRoot, eventId);
            RealTimeManager.setUserBoardToLocal(referenceEventDependent, lastReadTime, userId);

            final DatabaseReference referenceUserDependent = databaseReferenceRoot
                    .q("user_dependent")
                    .q(String.valueOf(userId));
            final DatabaseReference referenceUserEventDependent = getReferenceForHardEventDependent(
                    referenceUserDependent, eventId);
            RealTimeManager.setUserBoardToLocal(referenceUserEventDependent, lastReadTime, userId);
        }
    }

    private void emitComponentsList(Realm realm, long eventId, SingleEmitter emitterComponent) throws Exception {
        emitterComponent.onSuccess(getComponentsQuery(realm, eventId).findAll());
    }

    /**
     * Reminders are handled after a 500 ms delay on the Android main-thread scheduler, and then
     * the same event is emitted.
     */
    private SingleSource scheduleReminderAndEmit(final Event event) throws Exception {
        long delayed = 500;
        return Completable
                .w(delayed, TimeUnit.MILLISECONDS, AndroidSchedulers.c())
                .e(RealmInteractorImpl.getRealmInstance())
                .o(this::scheduleSessionReminders)
                .e(Single.s(event));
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

    /**
     * Only the description, the loaded flag and the inside flag are taken from the stored copy. An
     * event that isn't stored comes back unchanged. The passed instance itself is modified and
     * returned.
     */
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

    private Single<List<Event>> updateEventListFromRealm(Single<List<Event>> eventListSource) {
        return eventListSource
                .F()
                .u(EventListRefresher.instance)
                .z(EventInteractorImpl::updateEventFromRealm)
                .S();
    }

    private List<Item> updateItemListFromRealm(List<Item> items) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateItemListFromRealm(realm, items);
        }
    }

    /**
     * Posts are only ever marked as reporting here, never unmarked. Null posts are skipped. The
     * same list instance is returned, null included.
     */
    private synchronized List<Post> updatePostListFromRealm(@Nullable List<Post> postList, long eventId) {
        if (ListUtils.k(postList)) {
            final ReportedPostIds reportedPostIds = EventHelper.getReportedPostIdObject(eventId);
            if (reportedPostIds != null) {
                List<Long> reportedPostIdList = reportedPostIds.getReportedPostIds();
                if (ListUtils.k(reportedPostIdList)) {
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

    /**
     * Loading runs in a fixed order: progress stage 2, event detail, component fetches with stage
     * 3, event-dependent listeners, then reminders.
     */
    private SingleSource loadEventComponents(final OnAsyncSetter<EventProgress> eventProgressSetter,
                                             long eventId,
                                             final boolean doSaveInMyEvents,
                                             List<Component> componentList) throws Exception {
        // An empty component list ends the chain with an error instead of loading the event
        // detail.
        if (ListUtils.i(componentList)) {
            // Prevent later actions when there are no components.
            return Single.l(new NullPointerException("Component list is empty"));
        }

        if (eventProgressSetter != null) {
            eventProgressSetter.onObjectResult(new EventProgress(100, 2));
        }

        // Reload the event detail, then fetch its components
        return getEventDetail(eventId)
                .n(event -> loadComponentsAndMarkEvent(eventProgressSetter, doSaveInMyEvents, componentList, event))
                .n(this::addEventDependentListeners)
                .n(this::scheduleReminderAndEmit);
    }

    /**
     * The Play Store URL is emitted only outside development builds, when both versions pass
     * TextUtilsFrame.j and the comparison returns 1. Otherwise an empty string is emitted, also
     * when the response has no version.
     */
    private SingleSource checkAppVersion2(VersionCheckResponse aVoid) throws Exception {
        Version version = aVoid.getVersion();
        if (version != null) {
            String serverVersion = version.getCurrentAndroidVersion();
            String appVersion = AppInfoHelper.getVersionName();
            Logger.a(TAG, "checkAppVersion: serverVersion: " + serverVersion + " appVersion: " + appVersion);
            if (!ResourceHelper.c(R.bool.is_developing)
                    && TextUtilsFrame.j(serverVersion)
                    && TextUtilsFrame.j(appVersion)
                    && TextUtilsFrame.c(serverVersion, appVersion) == 1) {
                return Single.s(version.getPlayStoreUrl());
            }
        }
        return Single.s("");
    }

    /**
     * The check and the insert happen under one lock, so only the first caller for an event id and
     * class gets true. Every later caller gets false until removeEventId drops the id.
     */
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

    /**
     * Only components with typeId 4 are kept, on top of the loadOnlySocial filter.
     */
    private void emitTypeFourComponents(Realm realm, long eventId, boolean loadOnlySocial, SingleEmitter emitterComponent) throws Exception {
        emitterComponent.onSuccess(getComponentsQuery(realm, eventId, loadOnlySocial)
                .equalTo("typeId", Integer.valueOf(4))
                .findAll());
    }

    private List applyReportedPostFlags(List postList, long eventId) throws Exception {
        return updatePostListFromRealm(postList, eventId);
    }
}
