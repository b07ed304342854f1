package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.event.BadgeUpdateProgressEvent;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
import com.zalviren.carbon.model.response.UserSpecificResponse;
import com.zalviren.carbon.model.response.WallPostsResponse;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.service.EventService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class EventInteractorImpl implements EventInteractor {
    private final Single<EventService> eventServiceSingle;
    private final RealmInteractor realmInteractor;

    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Builds "componentId = a OR componentId = b ..." over the non-null components. Callers get
     * the same query object back, with the conditions added to it.
     */
    private synchronized <T> RealmQuery<T> filterByComponentId(List<Component> components, RealmQuery<T> query) {

        if (ListUtils.isNotEmpty(components)) {

            int length = components.size();
            for (int i = 0; i < length; i++) {
                Component component = components.get(i);
                if (component != null) {
                    query.equalTo("componentId", Long.valueOf(component.getId()));

                    // or() goes only between conditions, never after the last element, so the
                    // chain is not left open.
                    if (i != length - 1) {
                        query.or();
                    }
                }
            }
        } else {
            // A null or empty list still adds a condition, on component id -1, rather than leaving
            // the query unfiltered.
            query.equalTo("componentId", Integer.valueOf(-1));
        }

        return query;
    }

    private Single<List<Post>> filterWallPostList(Single<List<Post>> listSingle) {
        // Flatten the list and drop posts that are being reported
        return listSingle
                .F()
                .u(list -> list)
                .n(post -> !post.isIsReporting())
                .S();
    }

    private CompletableSource attachChangeListeners(long eventId, boolean shouldAddChildListener, DatabaseReference ref1) throws Exception {
        return Single
                .d(initChangeListenerList(eventId, ref1, shouldAddChildListener))
                .u()
                .r();
    }

    private SingleSource applyRealTimeUpdate(OnAsyncGetter onAsyncGetter, DatabaseReference ref, String postKey, User user, RealTime realTime) throws Exception {

        // The progress event is posted when this method runs, before the returned source is
        // subscribed.
        postBusEvent(new BadgeUpdateProgressEvent());

        return ((Completable) onAsyncGetter.onGet(realTime))
                .e(Single.s(Boolean.TRUE))
                .w(this::handleBadgeUpdateError)
                .k(value -> {

                    // The board timestamp is stored locally only when the chain yields true and
                    // realTime exists. Otherwise the stored lastUpdatedAt stays unchanged.
                    if (value && realTime != null) {
                        long updated_last = realTime.getLastUpdatedAt();
                        RealTimeManager.setUserBoardToLocal(ref.child(postKey), updated_last, user.getId());
                    }
                });
    }

    private void emitComponentRegions(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        // Emits every region of the component, possibly an empty result.
        emitter.onSuccess(getComponentItemsQuery(Region.class, realm, componentId).findAll());
    }

    private Single<List<Attendee>> getAttendeeList(final long eventId, List<Attendee> attendees, String next) {
        // next is appended as-is, so the first call must pass "" rather than null; Java string
        // concatenation would otherwise append "null" to the path.
        String url = String.format("v3/events/%1$s/attendees", eventId) + next;
        return eventServiceSingle
                .n(service -> service.getAttendees(url).F())
                .n(response -> appendAttendeePage(attendees, eventId, response));
    }

    private Single<RealmQuery<Event>> getCommunityQuery(Realm realm) {
        return getEventQueryByGatheringType(realm, "community");
    }

    private <T extends RealmModel> RealmQuery<T> getComponentItemsQuery(Class<T> clazz, Realm realm, long componentId) {
        return realm.where(clazz).equalTo("componentId", Long.valueOf(componentId));
    }

    private Single<RealmQuery<Event>> getCurrentAndUpcomingEventQuery(Realm realm) {
        // Current and upcoming means an end time at or after the UTC value of today. The past
        // query uses lessThan on the same value, so every event with an end time lands in exactly
        // one of the two.
        return getEventLocationEndTimeQuery(realm)
                .n(query -> Single.s(query.greaterThanOrEqualTo("eventLocations.endTime", DateHelper.todayEpochSecondsInZone("Etc/UTC"))));
    }

    private Single<RealmQuery<Event>> getEventLocationEndTimeQuery(Realm realm) {
        // Events with no locations, or no location end time, are in neither the current nor the
        // past results.
        return getEventQuery(realm)
                .n(query -> Single.s(query.isNotEmpty("eventLocations").isNotNull("eventLocations.endTime")));
    }

    private Single<RealmQuery<Event>> getEventQuery(Realm realm) {
        return getEventQueryByGatheringType(realm, "event");
    }

    private Single<RealmQuery<Event>> getEventQueryByGatheringType(Realm realm, String type) {
        return Single
                .g(emitter ->
                        emitter.onSuccess(realm.where(Event.class).equalTo("gatheringType", type)));
    }

    private Single<List<Item>> getItemList(final long eventId, final long componentId,
                                           final List<Item> items, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/items", eventId, componentId) + next;
        return eventServiceSingle
                .n(service -> service.getItems(url).F())
                .n(response -> collectItemPages(items, eventId, componentId, response));
    }

    private Single<RealmQuery<Event>> getPastEventQuery(Realm realm) {
        return getEventLocationEndTimeQuery(realm)
                .n(query -> Single.s(query.lessThan("eventLocations.endTime", DateHelper.todayEpochSecondsInZone("Etc/UTC"))));
    }

    private Single<WallPostsResponse> getPostList(final long eventId, final long componentId, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/posts", eventId, componentId)
                + (!TextUtilsFrame.isNotEmpty(next) ? "" : next);

        return eventServiceSingle
                .n(service -> service.getWallPosts(url).F());
    }

    private Single<List<Post>> getPostListRecursion(final long eventId, final long componentId, final List<Post> posts, String next) {
        return getPostList(eventId, componentId, next)
                .n(response -> appendWallPostPage(posts, eventId, componentId, response));
    }

    private DatabaseReference getReferenceForHardEventDependent(DatabaseReference ref1, long eventId) {
        // Path: event_dependent/<eventId>/hard_refresh.
        return ref1.child("event_dependent").child(String.valueOf(eventId)).child("hard_refresh");
    }

    private Single<List<Session>> getSessionList(final long eventId, final long componentId, final List<Session> sessions, String next) {
        String url = String.format("v3/events/%1$s/components/%2$s/sessions", eventId, componentId) + next;
        return eventServiceSingle
                .n(service -> service.getSessions(url).F())
                .n(response -> collectSessionPages(sessions, eventId, componentId, response));
    }

    private RealmQuery<Session> getSessionsQuery(Realm realm) {
        // Sessions are ordered by ascending start time, so per-component results come out in
        // chronological order.
        return realm.where(Session.class).sort("startTime", Sort.ASCENDING);
    }

    private synchronized User getUser() {
        return SessionManager.getCurrentUser();
    }

    private Completable getUserSpecific(long eventId) {
        return eventServiceSingle
                .n(service -> service.getUserSpecific(eventId).F())
                .o(response -> handleUserSpecificResponseDirect(eventId, response));
    }

    private Completable getUserSpecificForComponent(long eventId, long componentId) {
        return eventServiceSingle
                .n(service -> service.getUserSpecific(eventId, componentId).F())
                .o(response -> handleUserSpecificResponseAsync(eventId, response));
    }

    private Single<List<Post>> getWholePostList(final long eventId, final long componentId) {
        // This one list collects every page; the first request starts with no next suffix.
        final List<Post> posts = new ArrayList<>();

        return getPostListRecursion(eventId, componentId, posts, "")
                .n(postList -> loadPostListDeferred(eventId, postList));
    }

    private SingleSource updateSessionList(List<Session> sessions) throws Exception {
        return Single.s(updateSessionListFromRealm(sessions));
    }

    /**
     * With a null adminEntityId, reminders are handled for every attended exchange that has a
     * positive reminderTime. Otherwise only exchanges whose session belongs to that component are
     * handled. Exchanges whose session is not found locally are skipped.
     */
    private Completable handleSessionReminders(Realm realm, Long adminEntityId) {

        synchronized (this) {

            // The exchanges are copied out of the Realm results before the loop walks them.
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
                                            .A(Boolean.TRUE));
                        }
                    } else {
                        completableList.add(
                                SessionHelper.handleSessionReminder(session, sessionExchange, false)
                                        .A(Boolean.TRUE));
                    }
                }
            }

            // With no reminders to handle, this completes at once.
            return ListUtils.isNotEmpty(completableList) ? Single.K(completableList, objects -> Boolean.TRUE).r() : Completable.f();
        }
    }

    private Completable handleUserSpecificResponse(UserSpecificResponse userSpecific, long eventId) {
        return Completable
                .h(emitter -> saveUserSpecificData(userSpecific, eventId, emitter));
    }

    private CompletableSource onChangeListenerError(Throwable error) throws Exception {
        Logger.e(TAG, "addEventDependentChangeListenersAsync apply: ", error);
        // Every error is logged. A NoSuchElementException completes normally so the caller goes
        // on; any other error is passed downstream.
        return error instanceof NoSuchElementException ? Completable.f() : Completable.k(error);
    }

    private void emitComponentSessions(Realm realm, long componentId, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(getSessionsQuery(realm).equalTo("componentId", Long.valueOf(componentId)).findAll());
    }

    private SingleSource saveFeaturedEvents(List<Event> events) throws Exception {

        Logger.debug(TAG, "flatMap events to realm called");
        // The events are wrapped in a RealmList for RealmFeaturedEvents. The same list is emitted
        // once the save completes.
        RealmList<Event> eventList = new RealmList<>();
        eventList.addAll(events);
        return realmInteractor.loadFeaturedEvents(new RealmFeaturedEvents(eventList))
                .e(Single.s(events));
    }
}
