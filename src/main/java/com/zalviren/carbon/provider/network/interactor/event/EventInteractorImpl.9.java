package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.PageData;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.Review;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.helper.UserHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EventInteractorImpl implements EventInteractor {
    // Uses the runtime class name, so subclasses log under their own name.
    protected final String TAG = getClass().getSimpleName();

    @Override
    public Single<Event> loadEventCompletely(long id, boolean willBeAddedMyEvents) {
        return loadEventCompletely(id, willBeAddedMyEvents, null);
    }

    @Override
    public Single<List<Post>> getWallPosts(long boardId, long componentId, String nextUrl) {
        return getWallPosts(boardId, componentId, nextUrl, null);
    }

    @Override
    public Single<Event> loadEventCompletely(long id, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        return loadEventCompletely(id, false, eventProgressOnAsyncSetter);
    }

    @Override
    public Single<Event> loadEventCompletely(long id, boolean willBeAddedMyEvents, OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "loadEventCompletely() called with: id = [" + id + "], willBeAddedMyEvents = [" + willBeAddedMyEvents + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        return FMS.deleteInstanceId()
                .c(getUserSpecific(id))
                .andThen(getComponents(id))
                .flatMap(components -> loadEventComponents(eventProgressOnAsyncSetter, id, willBeAddedMyEvents, components));
    }

    @Override
    public synchronized Completable removeEventCompletely(long eventId, final OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {
        Logger.debug(TAG, "removeEventCompletely() called with: eventId = [" + eventId + "], eventProgressOnAsyncSetter = [" + eventProgressOnAsyncSetter + "]");

        return Single.<List<Component>>create(emitter -> {

            // The Realm instance is closed when this block exits, including on an exception.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<Component> components = realm.where(Component.class)
                        .equalTo("eventId", eventId)
                        .findAll();

                // No components, or an empty copy, still emits an empty list rather than an error,
                // so the later steps still delete the reported ids and the event.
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
        }).flatMapCompletable(components -> removeComponentsWithProgress(eventProgressOnAsyncSetter, components))
                .onErrorResumeNext(throwable -> onRemoveEventError(throwable))
                .g(RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                    @Override
                    public void onObjectResult(Realm checkRealm) {
                        // The reported-post record is keyed by the logged-in user's id and the
                        // event id; if no record exists, nothing is deleted.
                        String reportedId = EventHelper.getReportedObjectId(getUser()
                                .getId(), eventId);
                        ReportedPostIds postsIds = checkRealm.where(ReportedPostIds.class)
                                .equalTo("id", reportedId)
                                .findFirst();
                        if (postsIds != null) RealmInteractorImpl.deleteCascade(checkRealm, postsIds);
                    }
                }))
                .g(RealmInteractorImpl.continueWithRealmTransaction(new OnAsyncSetter<Realm>() {
                    @Override
                    public void onObjectResult(Realm checkRealm) {
                        // The event record is removed last, after its components and reported ids;
                        // an event that is already gone is skipped.
                        Event event = RealmInteractorImpl.getRealmObjectById(checkRealm, Event.class, eventId);

                        if (event != null) RealmInteractorImpl.deleteCascade(checkRealm, event);
                    }
                }));
    }

    private Single<Boolean> checkHardRefresh(long eventId, final DatabaseReference defaultDatabase, final OnAsyncSetter<EventProgress> eventProgressOnAsyncSetter) {

        DatabaseReference databaseReference = getReferenceForHardEventDependent(defaultDatabase, eventId);

        // With no logged-in user this returns false without reading the local or remote board.
        User user = getUser();
        if (user != null) {
            long userId = user.getId();

            // The locally stored last-updated value is read first and then compared against the
            // remote node before the snapshot is handled.
            return RealTimeManager.getUserBoardFromLocal(databaseReference, userId)
                    .flatMap(lastUpdated -> observeLastUpdated(databaseReference, lastUpdated))
                    .flatMap(dataSnapshot -> handleUserBoardSnapshot(eventId, eventProgressOnAsyncSetter, databaseReference, userId, dataSnapshot));
        } else {
            return Single.just(false);
        }
    }

    @Override
    public Single<RealmResults<Component>> getComponents(Realm realm, long eventId) {
        // Single.create is lazy, so the given Realm is only queried on subscription and must be
        // used on the thread that opened it.
        return Single.create(emitter -> emitComponentsList(realm, eventId, emitter));
    }

    @Override
    public Single<RealmResults<Post>> getComponentPosts(Realm realm, long componentId, int limit, long hasLess) {
        return Single.create(emitter -> emitWallPosts(realm, componentId, limit, hasLess, emitter));
    }

    @Override
    public Single<List<Post>> getWallPosts(long componentId, long lastCommentId, String nextUrl, OnAsyncSetter<String> onAsyncSetter) {
        return filterWallPostList(getPostList(componentId, lastCommentId, nextUrl)
                .flatMap(wallPostsResponse -> {
                    PageData pageData = wallPostsResponse.getPageData();

                    boolean isNextAvailable = false;
                    if (pageData != null) {
                        // The page's next url is passed on as is, even when it is null or empty,
                        // so the empty string is sent only when the response has no page data.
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
                .flatMap(postsList -> loadPostListSingle(componentId, postsList)))
                .onErrorResumeNext(throwable -> fallbackComponentPostsOffline(onAsyncSetter, nextUrl, lastCommentId, throwable));
    }

    @Override
    public Completable sendAppReview(boolean isPositive, String event, String title, long createdOn) {
        // This overload uses -1 as the review id and stamps the current time.
        return sendAppReview(isPositive, -1, event, title, DateHelper.getCurrentTime());
    }

    @Override
    public Completable sendAppReview(final boolean isPositive, final long id, final String event, final String title, long createdOn) {

        // The review is built, sent, and only then tracked with the server response; a failure at
        // any step ends the Completable with that error.
        return Single.<Review>create(emitter -> emitReview(isPositive, id, event, title, createdOn, emitter))
                .flatMap(review -> sendReviewRequest(review))
                .flatMapCompletable(baseResponse -> trackAppRateCompletion(id, isPositive, event, baseResponse));
    }

    @Override
    public Single<RealmResults<RealmFeaturedEvents>> getFeaturedEvents(Realm realm) {
        return RealmInteractorImpl.fetchRealmResults(realm, RealmFeaturedEvents.class);
    }

    @Override
    public Single<RealmResults<RealmMyEvents>> getMyEvents(Realm realm) {
        return RealmInteractorImpl.fetchRealmResults(realm, RealmMyEvents.class);
    }

    // Updates the attendee in place and returns the same instance. The logged-in user's own entry
    // is refreshed from that user. Any other user is refreshed from a stored connection, and that
    // connection is only attached when its user equals the attendee's user.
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
            // An attendee without a user is logged as an error and returned unchanged.
            String message = "There is no user for this attendee: [" + attendee.getId() + "]";
            Logger.e(TAG, message, new NullPointerException(message));
        }

        return attendee;
    }

    private List<Attendee> updateAttendeeListFromRealm(Realm realm, List<Attendee> attendeeList) {
        // A null or empty list is returned as is; otherwise each element is updated in place.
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
