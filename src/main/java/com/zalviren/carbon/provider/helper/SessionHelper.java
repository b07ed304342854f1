/*
 * Static helpers for agenda sessions: ordering and grouping session lists for display, sorting a
 * session's nested collections in place, deciding joined, reminder and participant visibility,
 * reading and enriching sessions from Realm, and opening live or replay streams by provider type.
 * The asynchronous ordering path copies the list and sorts it through SessionOrderFunction, which
 * calls back into orderSessionList; getSessionListAsStarterHeader then inserts header rows. Many
 * methods are static synchronized and share the class lock, but the Single and Completable values
 * they return do their work at subscription, outside that lock.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.base.StreamItem;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.MapRegion;
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.StreamData;
import com.zalviren.carbon.model.entity.StreamLiveData;
import com.zalviren.carbon.model.entity.StreamReplayData;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SessionHelper {
    private static final String TAG = "SessionHelper";
    /**
     * Fifteen minutes in seconds (900), matching the second-based session times and clock compared
     * in handleStreamButtons.
     */
    private static final long FIFTEEN_MINUTES = TimeUnit.MINUTES.toSeconds(15);

    public static final int TYPE_MEETING = 3;

    @NonNull
    public static synchronized Single<ArrayList<Session>> getSessionListAsStarterHeader(
            ArrayList<Session> sessionList) {
        return getSessionListAsStarterHeader(sessionList, false);
    }

    /**
     * Emits a new agenda list where each run of equal start times is preceded by a header row. The
     * header is a copy of the run's first session with id -1 and list item type 1, while real
     * sessions get type 2. For start times 100, 100, 200 the result is header(100), s1, s2,
     * header(200), s3. The list is a shallow copy, so setListItemType(2) also changes the caller's
     * Session objects.
     */
    @NonNull
    public static synchronized Single<ArrayList<Session>> getSessionListAsStarterHeader(
            ArrayList<Session> sessionList, boolean reverse) {

        return orderSessionListAsync(sessionList, reverse)
                .flatMap(cloneSessionList -> {

                    // header data list for show at agenda adapter
                    ArrayList<Session> cloneSessionHeaderList = new ArrayList<>();

                    // Starts at 0, so a first session whose start time is 0 gets no header row.
                    int lastStartTime = 0;
                    if (ListUtils.isNotEmpty(cloneSessionList)) {

                        for (int i = 0, size = cloneSessionList.size(); i < size; i++) {
                            Session session = cloneSessionList.get(i);
                            session.setListItemType(2);

                            int startTime = session.getStartTime();
                            // Relies on the prior ordering placing equal start times next to each
                            // other; otherwise a header would appear at every change of start
                            // time.
                            if (startTime != lastStartTime) {

                                Session sessionClone = ListUtils.convert(session, Session.class);
                                // When the conversion yields null, the header is skipped but the
                                // session row below is still added.
                                if (sessionClone != null) {
                                    sessionClone.setId(-1L);
                                    sessionClone.setListItemType(1);
                                    cloneSessionHeaderList.add(sessionClone);
                                }
                            }

                            lastStartTime = startTime;

                            cloneSessionHeaderList.add(session);
                        }
                    }

                    return Single.just(cloneSessionHeaderList);
                });
    }


    public static synchronized void orderSessionList(List<Session> sessions) {
        orderSessionList(sessions, false);
    }

    /**
     * Sorts in place by start time, ascending, or descending when reverse is set, then by order
     * value, which stays ascending either way. With reverse, A(start 10, order 2), B(10, 1) and
     * C(20, 0) become C, B, A.
     */
    public static synchronized void orderSessionList(List<Session> sessions, boolean reverse) {

        Collections.sort(sessions, (session1, session2) -> {

            int val = Integer.compare(
                    (reverse) ? session2.getStartTime() : session1.getStartTime(),
                    (reverse) ? session1.getStartTime() : session2.getStartTime()
            );
            if (val != 0) return val;

            return Integer.compare(session1.getOrderValue(), session2.getOrderValue());
        });
    }

    @NonNull
    public static synchronized Single<ArrayList<Session>> orderSessionListAsync(List<Session> sessions) {
        return orderSessionListAsync(sessions, false);
    }

    /**
     * The copy is made at call time, so the caller's list is never reordered; the sort itself runs
     * in SessionOrderFunction when the Single is subscribed.
     */
    @NonNull
    public static synchronized Single<ArrayList<Session>> orderSessionListAsync(List<Session> sessions, boolean reverse) {
        return Single.just(new ArrayList<>(sessions))
                .map(new SessionOrderFunction(reverse));
    }

    /**
     * Sorts the caller's list in place by component order value, comparing component ids instead
     * when either session has no component, then groups the sessions by component id. The
     * LinkedHashMap keeps keys in the order each id first appears in the sorted list, and each
     * group keeps that sorted order.
     */
    @NonNull
    public static LinkedHashMap<Long, List<Session>> separateSessionListById(List<Session> sessions) {

        Collections.sort(sessions, (session1, session2) -> {

            Component component1 = session1.getComponent();
            Component component2 = session2.getComponent();
            if (component1 == null || component2 == null)
                return Long.compare(session1.getComponentId(), session2.getComponentId());

            return Integer.compare(component1.getOrderValue(), component2.getOrderValue());
        });

        LinkedHashMap<Long, List<Session>> sessionsPerComponent = new LinkedHashMap<>();
        for (Session session : sessions) {
            Long componentId = session.getComponentId();

            List<Session> sessionsPerDay = sessionsPerComponent.get(componentId);
            if (sessionsPerDay == null) {
                sessionsPerDay = new ArrayList<>();
                sessionsPerComponent.put(componentId, sessionsPerDay);
            }
            sessionsPerDay.add(session);
        }

        return sessionsPerComponent;
    }

    /**
     * Sorts ascending in place. Any exception, such as from a null element or an unmodifiable
     * list, is logged and swallowed, so the list may stay unsorted.
     */
    public static synchronized void prepareIdsWithInternalSort(List<Long> ids) {

        try {
            if (ListUtils.isNotEmpty(ids)) {

                Collections.sort(ids, Long::compare);
            }

        } catch (Exception e) {
            Logger.e(TAG, "prepareIdsWithInternalSort: ", e);
        }
    }

    /**
     * Sorts the regions by id, then each region's map regions by id, all in place; errors are
     * logged, not thrown.
     */
    public static synchronized void prepareRegionsWithInternalSort(List<Region> regions) {

        try {
            if (ListUtils.isNotEmpty(regions)) {

                Collections.sort(regions, (region1, region2) ->
                        Long.compare(region1.getId(), region2.getId()));

                for (Region region : regions) {
                    List<MapRegion> mapRegions = region.getMapRegions();
                    if (ListUtils.isNotEmpty(mapRegions)) {

                        Collections.sort(mapRegions, (region1, region2) ->
                                Long.compare(region1.getId(), region2.getId()));
                    }
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "prepareRegionsWithInternalSort: ", e);
        }
    }

    /**
     * Sorts each nested collection of the session in place; the steps are independent of each
     * other. The inner helpers catch their own errors, and this outer catch covers a null session.
     */
    public static synchronized void prepareSessionWithInternalSort(Session session) {

        try {
            preparePropertyGroupsWithInternalSort(session.getPropertyGroups());
            Region region = session.getRegion();
            if (region != null) {
                // Sorting a one-element list changes nothing; the call is made for the inner sort
                // of that region's map regions.
                prepareRegionsWithInternalSort(
                        Collections.singletonList(region));
            }

            prepareTracksWithInternalSort(session.getTracks());
            prepareIdsWithInternalSort(session.getItemIds());
            prepareIdsWithInternalSort(session.getAttendeeIds());

        } catch (Exception e) {
            Logger.e(TAG, "prepareSessionWithInternalSort: ", e);
        }
    }

    /**
     * Property groups are ordered by id, but their properties by order value, both in place.
     */
    public static synchronized void preparePropertyGroupsWithInternalSort(List<PropertyGroup> propertyGroups) {

        try {
            if (ListUtils.isNotEmpty(propertyGroups)) {

                Collections.sort(propertyGroups, (propertyGroup1, propertyGroup2) ->
                        Long.compare(propertyGroup1.getId(), propertyGroup2.getId()));

                for (PropertyGroup propertyGroup : propertyGroups) {
                    List<Property> properties = propertyGroup.getProperties();
                    if (ListUtils.isNotEmpty(properties)) {

                        Collections.sort(properties, (property1, property2) ->
                                Integer.compare(property1.getOrderValue(),
                                        property2.getOrderValue()));
                    }
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "preparePropertyGroupsWithInternalSort: ", e);
        }
    }

    /**
     * Tracks and each track's badges are both ordered by id, in place.
     */
    public static synchronized void prepareTracksWithInternalSort(List<Track> tracks) {

        try {
            if (ListUtils.isNotEmpty(tracks)) {

                Collections.sort(tracks, (track1, track2) ->
                        Long.compare(track1.getId(), track2.getId()));

                for (Track track : tracks) {
                    List<Badge> badges = track.getBadges();
                    if (ListUtils.isNotEmpty(badges)) {

                        Collections.sort(badges, (badge1, badge2) ->
                                Long.compare(badge1.getId(), badge2.getId()));
                    }
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "prepareTracksWithInternalSort: ", e);
        }
    }

    /**
     * Participants count as hidden unless the session has a component that enables showing them on
     * the agenda; a null session or component also gives true.
     */
    public static synchronized boolean isParticipantsHidden(Session session) {
        if (session != null) {

            Component component = session.getComponent();
            if (component != null) {

                return !component.isShowParticipantsOnAgenda();
            }
        }

        return true;
    }

    /**
     * A meeting session counts as joined without checking its exchange. Otherwise the exchange's
     * attending flag decides, and a missing session or exchange means not joined.
     */
    public static boolean isJoined(Session session) {
        if (session != null) {

            if (session.isMeeting()) {
                return true;
            }

            SessionExchange sessionExchange = session.getSessionExchange();
            if (sessionExchange != null) {

                return sessionExchange.isAttending();
            }
        }

        return false;
    }

    /**
     * Needs a non-null session. True only when the component enables session reminders, the
     * session is not joined, and more than one reminder option exists for its start time.
     */
    public static synchronized boolean shouldShowReminderDialog(Session session) {
        boolean sessionReminderEnabled = ComponentHelper.isSessionReminderEnabled(session.getComponent());
        boolean isNotYetJoined = !isJoined(session);
        List<ReminderOption> reminderOptions = ReminderHelper.getReminderOptions(session.getStartTime());

        return sessionReminderEnabled && isNotYetJoined && reminderOptions.size() > 1;
    }

    private static synchronized void updateReminder(Session session, Integer time) {
        ReminderHelper.updateReminder(session, time);
    }

    private static synchronized void createReminder(Session session, Integer time) {
        ReminderHelper.createReminder(session, time);
    }

    /**
     * Reads the session's event, so a session without one throws here; inside
     * handleSessionReminder that becomes the generic error.
     */
    private static synchronized void deleteReminder(Session session) {
        ReminderHelper.deleteReminder(session.getId(), session.getEvent().getId(),
                session.getComponentId());
    }

    /**
     * Returns a deferred Completable, so the reminder changes only on subscription. With no
     * exchange it completes without changes. The reminder is deleted when not attending, when no
     * reminder was chosen, or when the chosen time is not offered for this start time. Otherwise
     * it is updated when forEdit is set, or created if not. Any failure is replaced by an
     * OnPurposeException with the generic error text, and the original cause is not passed on.
     */
    public static synchronized Completable handleSessionReminder(Session session,
                                                                 SessionExchange sessionExchange,
                                                                 boolean forEdit) {

        return Completable.create(emiter -> {
            try {

                if (sessionExchange != null) {

                    boolean isAttending = sessionExchange.isAttending();
                    List<ReminderOption> reminderOptions = ReminderHelper.getReminderOptions(session.getStartTime());
                    // Divides by 60 with truncation, so 1800 gives 30 and 90 gives 1. The result
                    // is the value matched against the options and passed to the reminder calls.
                    int timeInMinuteForApi = sessionExchange.getReminderTime() / 60;
                    ReminderOption reminderOption = ReminderOption.fromInt(timeInMinuteForApi);

                    boolean needToDeleteReminder = !isAttending
                            || reminderOption == ReminderOption.NO_REMINDER
                            || !reminderOptions.contains(reminderOption);

                    if (needToDeleteReminder) {
                        deleteReminder(session);

                    } else {
                        if (forEdit) {
                            updateReminder(session, timeInMinuteForApi);
                        } else {
                            createReminder(session, timeInMinuteForApi);
                        }
                    }
                }

                emiter.onComplete();

            } catch (Exception e) {
                emiter.onError(new OnPurposeException(ResourceHelper.getString(R.string.error_generic)));
            }
        });
    }

    /**
     * Opens the default Realm and closes it on return. The result comes from copyObjectProperties
     * rather than getSessionFromRealm, whose managed object would be tied to the closed Realm.
     */
    @Nullable
    public static Session getSession(long sessionId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getSession(realm, sessionId);
        }
    }

    /**
     * Returns null when the session or its component is missing, or when the event timezone is
     * empty. Otherwise it builds the toolbar fragment from the copied session. The component is
     * read through the Realm while it is still open.
     */
    @Nullable
    public static AgendaDetailToolbarFragment prepareAgendaDetailFragment(long sessionId) {
        try (Realm realm = Realm.getDefaultInstance()) {

            Session session = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, sessionId);
            if (session == null) return null;

            Component component = session.getComponent(realm);
            if (component == null) return null;

            long eventId = component.getEventId();

            String eventTimezone = EventHelper.getEventTimezone(eventId);
            if (!TextUtilsFrame.isNotEmpty(eventTimezone)) return null;

            return new AgendaDetailToolbarFragment.Builder()
                    .session(session)
                    .timezone(eventTimezone)
                    .eventId(eventId)
                    .build();
        }
    }

    /**
     * Exact, case-sensitive match on three provider types; null gives false.
     */
    public static boolean isAmazonPlayerType(String providerType) {
        return "rtmp".equals(providerType)
                || "socio".equals(providerType)
                || "streamyard".equals(providerType);
    }

    /**
     * The open methods chain session, stream data, live or replay item, and URL. The first missing
     * link returns an error Completable at once, and nothing is opened.
     */
    public static Completable openLiveData(OpenUriProvider uriProvider, @Nullable Session session) {
        return (session != null) ? openLiveData(uriProvider, session.getStreamData())
                : Completable.error(new RuntimeException("session is null"));
    }

    public static Completable openReplayData(OpenUriProvider uriProvider, @Nullable Session session) {
        return (session != null) ? openReplayData(uriProvider, session.getStreamData())
                : Completable.error(new RuntimeException("session is null"));
    }

    public static Completable openLiveData(OpenUriProvider uriProvider, @Nullable StreamData data) {
        return (data != null) ? openStreamItem(uriProvider, data.getLive())
                : Completable.error(new RuntimeException("streamData is null"));
    }

    public static Completable openReplayData(OpenUriProvider uriProvider, @Nullable StreamData data) {
        return (data != null) ? openStreamItem(uriProvider, data.getReplay())
                : Completable.error(new RuntimeException("streamData is null"));
    }

    /**
     * An item with an empty URL fails with the same message as a null item.
     */
    public static Completable openStreamItem(OpenUriProvider uriProvider, @Nullable StreamItem streamItem) {

        return streamItem != null && TextUtilsFrame.isNotEmpty(streamItem.getStreamUrl())
                ? openStreamItemDetail(uriProvider, streamItem, streamItem.getStreamUrl())
                : Completable.error(new RuntimeException("streamItem is null"));
    }

    /**
     * Chooses how to open the stream. These player types start AmazonPlayerActivity. A
     * non-recording zoom item opens through the Zoom app when its scheme resolves, or a store
     * details link otherwise. Everything else, including zoom recordings, opens streamUrl
     * directly.
     */
    private static Completable openStreamItemDetail(OpenUriProvider uriProvider,
                                                    @NonNull StreamItem streamItem,
                                                    String streamUrl) {

        String providerType = streamItem.getProviderTypeOfStream();
        if (isAmazonPlayerType(providerType)) {
            return Completable.create(emitter -> {

                // The activity is checked at subscription time; a missing, finishing or destroyed
                // one ends in an error instead of starting the player.
                Activity activity = CarbonApp.getInstance().getActivityManager().getCurrentActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    emitter.onError(new RuntimeException("joinMeeting: activity is not valid"));
                    return;
                }

                new AmazonPlayerActivity.Builder()
                        .streamCaller(streamItem.getStreamCaller())
                        .streamId(streamItem.getStreamId())
                        .isRecording(streamItem.isRecording())
                        .start(activity);

                emitter.onComplete();
            });

        } else if ("zoom".equals(providerType) && !streamItem.isRecording()) {
            String zoomUrl = streamItem.getStreamUrl();
            if (TextUtilsFrame.isNotEmpty(zoomUrl)) {

                return Completable.create(emitter -> {

                    // User has Zoom app installed
                    if (OpenUriProvider.isIntentResolvable(
                            ResourceHelper.getString(R.string.zoom_application_schema_prefix))) {
                        OpenUriProvider.openUri(FrameActivityManager.getInstance().getCurrentActivity(), zoomUrl);

                    } else {
                        // User does not have zoom app installed
                        OpenUriProvider.openUri(FrameActivityManager.getInstance().getCurrentActivity(), ResourceHelper.getFormattedString(R.string.play_store_details_url_link,
                                ResourceHelper.getString(R.string.zoom_application_id)));
                    }

                    emitter.onComplete();
                });
            }

            return Completable.error(new RuntimeException("streamItem is null"));
        }

        return Completable.create(emitter -> {

            OpenUriProvider.openUri(FrameActivityManager.getInstance().getCurrentActivity(), streamUrl);
            emitter.onComplete();
        });
    }

    @Nullable
    public static Session getSession(Realm realm, long sessionId) {
        return (Session) RealmInteractorImpl
                .copyObjectProperties(realm, getSessionFromRealm(realm, sessionId));
    }

    /**
     * Runs inside the caller's transaction.
     */
    public static void deleteSessionsBySessionIds(Realm realm, List<Long> sessionIds) {
        // A null or empty id list returns before any query. The in filter matches each stored
        // session whose id is in the list, and ids with no stored session are ignored.
        if (!ListUtils.isNotEmpty(sessionIds)) return;
        RealmInteractorImpl.deleteCascade(realm, new ArrayList<>(realm.where(Session.class)
                .in("id", sessionIds.toArray(new Long[0])).findAll()));
    }

    @Nullable
    public static Session getSessionFromRealm(Realm realm, long sessionId) {
        return RealmInteractorImpl.getRealmObjectById(realm, Session.class, sessionId);
    }

    /**
     * Opens and closes the default Realm around the two-argument form; the given session object
     * itself is modified and returned.
     */
    public static Session updateSessionFromRealm(@Nullable Session session) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateSessionFromRealm(realm, session);
        }
    }

    /**
     * A null session is returned as null. Otherwise the first exchange with a matching sessionId
     * is set on the same session object. If none is found, the existing exchange is kept. The
     * updated flag is the app's own, not the back end's: a fetched session keeps the stored one
     * until the user opens it.
     */
    public static Session updateSessionFromRealm(Realm realm, @Nullable Session session) {
        if (session != null) {
            // Only the stored object's updated flag is read, and only while this Realm is open.
            Session storedSession = getSessionFromRealm(realm, session.getId());
            if (storedSession != null) {
                session.setUpdated(storedSession.isUpdated());
            }

            RealmQuery<SessionExchange> query = realm.where(SessionExchange.class)
                    .equalTo("sessionId", session.getId());

            SessionExchange sessionExchange = (SessionExchange)
                    RealmInteractorImpl.copyObjectProperties(realm, query.findFirst());

            if (sessionExchange != null) {
                session.setSessionExchange(sessionExchange);
            }
        }

        return session;
    }

    /**
     * Needs a non-null session. Both buttons are hidden first, so one left visible by an earlier
     * call does not stay shown. With start 10000 and end 13600 seconds, live shows from 9100
     * through 13600 and replay from 13601 onward, each only if its URL is set. Returns true when
     * either button was made visible.
     */
    public static boolean handleStreamButtons(Session session, View liveButton, View replayButton) {
        liveButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);

        boolean showStreamButton = false;

        if (session.isStreamEnabled()) {

            long currentTime = DateHelper.getCurrentTimeInSeconds();
            long sessionStartTime = session.getStartTime();
            long sessionEndTime = session.getEndTime();

            StreamData streamData = session.getStreamData();
            if (streamData != null) {
                StreamLiveData liveData = streamData.getLive();
                StreamReplayData replayData = streamData.getReplay();

                if (liveData != null && currentTime >= (sessionStartTime - FIFTEEN_MINUTES)
                        && currentTime <= sessionEndTime) {

                    if (TextUtilsFrame.isNotEmpty(liveData.getUrl())) {
                        liveButton.setVisibility(View.VISIBLE);
                        showStreamButton = true;
                    }

                } else if (replayData != null && currentTime > sessionEndTime
                        && TextUtilsFrame.isNotEmpty(replayData.getUrl())) {
                    replayButton.setVisibility(View.VISIBLE);
                    showStreamButton = true;
                }
            }
        }

        return showStreamButton;
    }
}
