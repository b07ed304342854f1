/*
 * Static helpers for events. They draw QR codes and move bitmaps to and from Base64 text, and they
 * read events, QR items and reported-post records from Realm. They also build URLs that carry the
 * current user's details and the event code, and sort or filter event lists either in place or as
 * RxJava Singles. The rest check event types, keep a community flag in the default
 * SharedPreferences and show the invite and request-access dialogs. Methods without a Realm
 * argument open the default Realm instance and close it when they return. The overloads that take
 * a Realm need an instance the caller keeps open. Much of the code reads the current user from
 * SessionManager and the event whose isInside flag is set.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.QrItem;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NullNumberUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EventHelper {

    public static final String TAG = EventHelper.class.getSimpleName();
    public static final String DATE_FORMAT = "EEE, MMM d, yyyy, h:mm aaa";
    public static final String DATE_FORMAT_GROUP_CHAT = "MMM d, h:mm aaa";
    public static final String DATE_FORMAT_SEARCH = "EEE, MMM d, h:mm aaa";
    public static final String DATE_FORMAT_YEAR = "yyyy";
    public static final String DATE_FORMAT_MEETING = "EEE, MMM d";
    public static final String DATE_FORMAT_MEETING_DETAIL = "EEEE, MMM d";
    public static final String DATE_FORMAT_MEETING_MESSAGE = "EEE, MM/dd/yy, h:mm aaa";
    public static final String DATE_FORMAT_SESSION = "h:mm aaa";
    public static final String DATE_FORMAT_SESSION_DETAIL = "EEEE, MMMM d";
    public static final String DATE_FORMAT_SESSION_CONFLICT = "MMMM d";
    public static final String DATE_FORMAT_ANNOUNCEMENT = "EEEE, h:mm aaa";

    public static final int SESSION_LIST_DELAY = 2000;
    public static final int LIST_DELAY = 750;
    public static final int CHAT_DELAY = 750;
    public static final int CONNECTION_DELAY = 500;
    public static final int SEARCH_UPDATE_DELAY = 750;
    public static final int DELAY_LIST_SCROLL = 3;
    public static final float EVENT_OVERVIEW_ZOOM_LEVEL = 16.0f;
    /**
     * Requested width and height, in pixels, of the QR matrix. With the margin hint at 0, the
     * ZXing writer scales the code up to at least this size.
     */
    public static final int QR_DIMENSION = 512;
    /**
     * Query parameter names. getReferUrl adds the referrer_* keys and createUserForwardDataUrl
     * adds the user and external id keys.
     */
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_EXTERNAL_ID = "external_id";
    public static final String KEY_REFERRER_ID = "referrer_id";
    public static final String KEY_REFERRER_FIRST_NAME = "referrer_first_name";
    public static final String KEY_REFERRER_LAST_NAME = "referrer_last_name";
    public static final String KEY_REFERRER_EMAIL = "referrer_email";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_SESSION_NAME = "session_name";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_ITEM_NAME = "item_name";
    /**
     * Default SharedPreferences key, read by hasCommunity and written by setHasCommunity.
     */
    private static final String KEY_HAS_COMMUNITY = "has_community";

    /**
     * Returns null when generateQr fails, because bitmapToDrawable turns a null bitmap into null.
     */
    @Nullable
    public static Drawable generateQrDrawable(String text) {
        Bitmap bitmap = generateQr(text);
        return bitmapToDrawable(bitmap);
    }

    /**
     * Encodes the text as UTF-8 into a QR BitMatrix and then paints each module as one black or
     * white pixel. A WriterException is logged and leaves the result null.
     */
    @Nullable
    public static Bitmap generateQr(String text) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;

        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A zero quiet zone lets the code fill the whole bitmap. Any white border has to come
            // from the layout that shows it.
            hintMap.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = writer.encode(text,
                BarcodeFormat.QR_CODE, QR_DIMENSION, QR_DIMENSION, hintMap);

            // Generate qr image ---------------------------------------------------------------------
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();

            // RGB_565 has no alpha channel. That is enough for two opaque colours and uses half
            // the memory of ARGB_8888.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            // Pixel by pixel: a 512 by 512 matrix means 262,144 setPixel calls. The matrix size is
            // used rather than QR_DIMENSION because the writer may return a larger matrix.
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            Logger.e(TAG, "generateQr: ", e);
        }
        return bitmap;
    }

    @Nullable
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        // The drawable is built with the app resources, so it gets their display density.
        return bitmap != null ? new BitmapDrawable(ResourceHelper.getResources(), bitmap) : null;
    }

    /** convert bitmap to data */
    @Nullable
    public static String bitmapToString(Bitmap image) {
        // PNG is lossless, so Android ignores the quality value of 100. With the DEFAULT flag,
        // Base64 output is broken into lines, and stringToBitmap decodes with the same flag.
        if (image != null) {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();

            return Base64.encodeToString(b, Base64.DEFAULT);
        }
        return null;
    }

    /** convert data to bitmap */
    @Nullable
    public static Bitmap stringToBitmap(String encodedString) {
        // Null or empty input gives null. Text that is not valid Base64 throws, and the catch logs
        // it and returns null. decodeByteArray returns null itself when the bytes are not an image
        // it can decode.
        if (TextUtilsFrame.isNotEmpty(encodedString)) {
            try {
                byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                Logger.e(TAG, "stringToBitmap: ", e);
            }
        }
        return null;
    }

    /**
     * The returned Event is live and bound to the given realm, so it can only be used while that
     * realm is open and on its thread. If several events have isInside set, the last result is
     * returned.
     */
    @Nullable
    public static synchronized Event getInsideEvent(Realm realm) {
        RealmResults<Event> listRealmResults = realm
            .where(Event.class)
            .equalTo("isInside", true)
            .findAll();

        Event insideEvent = null;
        if (ListUtils.isNotEmpty(listRealmResults)) {
            insideEvent = listRealmResults.last();
        }
        return insideEvent;
    }

    /**
     * Clears isInside on every event that has it set, in a single write transaction on a
     * short-lived default instance. Exceptions inside execute are caught and logged, so the
     * transaction still commits any events changed before the failure.
     */
    public static synchronized void makeEventsOutside() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(
                new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        try {
                            RealmResults<Event> listRealmResults = realm
                                    .where(Event.class)
                                    .equalTo("isInside", true)
                                    .findAll();
                            if (ListUtils.isNotEmpty(listRealmResults)) {
                                // The loop runs over a plain ArrayList copy, so its length stays
                                // fixed while changed events stop matching the isInside query.
                                List<Event> snapshot = new ArrayList<>(listRealmResults);
                                int size = snapshot.size();
                                for (int i = 0; i < size; i++) {
                                    Event event = snapshot.get(i);
                                    if (event != null) {
                                        if (event.isInside()) {
                                            event.setInside(false);
                                            realm.copyToRealmOrUpdate(event);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "makeEventsOutside: ", e);
                        }
                    }
                }
            );
        }
    }


    /**
     * The default instance closes at the end of the try block. The caller gets whatever
     * copyObjectProperties returned before the close.
     */
    @Nullable
    public static Event getEvent(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getEvent(realm, eventId);
        }
    }

    @Nullable
    public static QrItem getEventQrItem(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getEventQrItem(realm, eventId);
        }
    }

    //MODEL TRANSFORMATIONS START

    @Nullable
    public static Event getEventFromRealm(Realm realm, long eventId) {
        return RealmInteractorImpl.getRealmObjectById(realm, Event.class, eventId);
    }

    @Nullable
    public static Event getEvent(Realm realm, long eventId) {
        return RealmInteractorImpl.copyObjectProperties(
                realm, getEventFromRealm(realm, eventId));
    }

    @Nullable
    public static QrItem getEventQrItemFromRealm(Realm realm, long eventId) {
        // Realm's findFirst returns null when no QR item has this eventId. When several match, the
        // first result is returned.
        return realm.where(QrItem.class)
                .equalTo("eventId", eventId)
                .findFirst();
    }

    @Nullable
    public static QrItem getEventQrItem(Realm realm, long eventId) {
        return RealmInteractorImpl.copyObjectProperties(
            realm, getEventQrItemFromRealm(realm, eventId));
    }

    //MODEL TRANSFORMATIONS END

    public static void showEventCodeDialog(Event event, EventCodeDialogFragment.JoinButtonListener joinButtonListener) {
        // A null event or one without a gathering type opens the dialog in its non-community form,
        // because isEventCommunity returns false for both.
        new EventCodeDialogFragment.Builder()
            .isCommunity(isEventCommunity(event))
            .joinButtonListener(joinButtonListener)
            .show();
    }

    /**
     * Returns an empty string, never null, when the event or its location is missing.
     */
    public static String getEventTimezone(long eventId) {
        Event event = getEvent(eventId);
        if (event != null) {
            EventLocation eventLocation = event.getEventLocation();
            if (eventLocation != null) {
                return eventLocation.getTimezone();
            }
        }
        return "";
    }

    /**
     * Without a signed-in user, the plain referral URL string is returned. With one, referrer_id
     * is always added, and first name, last name and email are added only when they are non-empty.
     * For example, user 42 with only a first name gets referrer_id=42 and referrer_first_name.
     */
    public static String getReferUrl() {
        User currentUser = SessionManager.getCurrentUser();
        if (currentUser != null) {
            Map<String, String> query = new HashMap<>();
            query.put(KEY_REFERRER_ID, String.valueOf(currentUser.getId()));

            String firstName = currentUser.getFirstName();
            if (TextUtilsFrame.isNotEmpty(firstName)) {
                query.put(KEY_REFERRER_FIRST_NAME, firstName);
            }
            String lastName = currentUser.getLastName();
            if (TextUtilsFrame.isNotEmpty(lastName)) {
                query.put(KEY_REFERRER_LAST_NAME, lastName);
            }
            String email = currentUser.getEmail();
            if (TextUtilsFrame.isNotEmpty(email)) {
                query.put(KEY_REFERRER_EMAIL, email);
            }

            return OpenUriProvider.addQueriesToUrl(
                    ResourceHelper.getString(R.string.events_refer_socio_url), query);
        } else {
            return ResourceHelper.getString(R.string.events_refer_socio_url);
        }
    }

    /**
     * -1 marks the component id as not given, so only eventId decides the event.
     */
    public static String createUserForwardDataUrlWithEventId(String initialUrl, long eventId) {
        return createUserForwardDataUrl(initialUrl, eventId, -1);
    }

    /**
     * -1 marks the event id as not given, so the event comes from the component.
     */
    public static String createUserForwardDataUrlWithComponentId(String initialUrl, long componentId) {
        return createUserForwardDataUrl(initialUrl, -1, componentId);
    }

    /**
     * Adds the current user's id and any non-empty names and email. It then finds an event and
     * adds its QR item code as external_id. Each lookup opens its own default Realm instance. When
     * both ids are -1, or no event, QR item or code is found, only the user parameters are added,
     * and none at all without a user.
     */
    public static String createUserForwardDataUrl(
            String initialUrl, long eventId, long componentId) {
        Logger.d(TAG, "createUserForwardDataUrl() called with: "
                + "url = [" + initialUrl + "], eventId = [" + eventId + "], componentId = ["
                + componentId + "]");

        Map<String, String> queries = new HashMap<>();

        // Add current user info ----------------------------------------------------------------------
        User currentUser = SessionManager.getCurrentUser();

        if (currentUser != null) {
            queries.put(KEY_USER_ID, String.valueOf(currentUser.getId()));

            String firstName = currentUser.getFirstName();
            if (TextUtilsFrame.isNotEmpty(firstName)) {
                queries.put(KEY_FIRST_NAME, firstName);
            }
            String lastName = currentUser.getLastName();
            if (TextUtilsFrame.isNotEmpty(lastName)) {
                queries.put(KEY_LAST_NAME, lastName);
            }
            String email = currentUser.getEmail();
            if (TextUtilsFrame.isNotEmpty(email)) {
                queries.put(KEY_EMAIL, email);
            }
        }

        // Add event info -----------------------------------------------------------------------------
        Event event = null;

        // eventId is checked first, so componentId is ignored whenever both are given.
        if (eventId != -1) {
            event = EventHelper.getEvent(eventId);
        } else if (componentId != -1) {
            Component component = ComponentHelper.getComponent(componentId);
            if (component != null) {
                event = component.getEvent();
            }
        }

        if (event != null) {
            // The code is found through the event's own id. This also covers events reached
            // through a component.
            QrItem qrItem = EventHelper.getEventQrItem(event.getId());
            if (qrItem != null) {
                String eventCode = qrItem.getCode();
                if (TextUtilsFrame.isNotEmpty(eventCode)) {
                    queries.put(KEY_EXTERNAL_ID, eventCode);
                }
            }
        }

        return OpenUriProvider.addQueriesToUrl(initialUrl, queries);
    }

    /**
     * The work runs when the Single is subscribed, but the log line and the synchronized lock only
     * cover building it. A null event fails with NullPointerException. So do empty results and a
     * null last element. An empty event list succeeds with false. Otherwise the result is whether
     * the list contains the event, as decided by Event equality.
     */
    public static synchronized Single<Boolean> checkEventIsAttended(
            Event event, RealmResults<RealmMyEvents> realmMyEventsRealmResults) {
        Logger.d(TAG, "checkEventIsAttended() called with: event = [" + event
                + "], realmMyEventsRealmResults = [" + realmMyEventsRealmResults + "]");
        return Single.create(emitter -> {
            if (event == null) {
                emitter.onError(new NullPointerException("checkEventIsAttended: input event is null"));
                return;
            }
            if (ListUtils.isNotEmpty(realmMyEventsRealmResults)) {
                // Only the last RealmMyEvents row is checked. Earlier rows are ignored.
                RealmMyEvents realmMyEvents = realmMyEventsRealmResults.last();
                if (realmMyEvents != null) {
                    List<Event> myEvents = realmMyEvents.getEvents();
                    if (ListUtils.isNotEmpty(myEvents)) {
                        emitter.onSuccess(myEvents.contains(event));
                        return;
                    }
                    emitter.onSuccess(Boolean.FALSE);
                    return;
                }
            }
            emitter.onError(new NullPointerException("checkEventIsAttended: user couldn't be checked for the event"));
        });
    }

    public static synchronized Single<ArrayList<Event>> orderCommunityList(
            ArrayList<Event> eventList) {
        // Maps over a fresh ArrayList, so EventSortFunction never works on the caller's list.
        return Single.just(new ArrayList<>(eventList))
            .map(EventSortFunction.INSTANCE);
    }

    /**
     * Communities are ordered by name, in place.
     */
    public static void sortEventList(ArrayList<Event> list) {
        // Uses plain String.compareTo, so the order is case-sensitive: "Zeta" sorts before
        // "alpha". Every name must be non-null, since compareTo is called on the first name.
        Collections.sort(list, (first, second) -> first.getName().compareTo(second.getName()));
    }

    /**
     * In place, as orderEventAndCommunityList orders a copy: communities by name first, then the
     * plain events by start time.
     */
    public static void prepareEventList(ArrayList<Event> list) {
        // Community events are split from the others while keeping their relative order. For
        // example, [event E, community "b", community "a"] becomes [community "a", community "b",
        // event E].
        ArrayList<Event> communityList = new ArrayList<>();
        ArrayList<Event> simpleEventList = new ArrayList<>();
        for (Event event : list) {
            if (isEventCommunity(event)) {
                communityList.add(event);
            } else {
                simpleEventList.add(event);
            }
        }
        sortEventList(communityList);
        // The overload with the boolean first sorts in place by start time. The one with the list
        // first returns a Single.
        orderEventList(false, simpleEventList);
        // Clearing is safe here because the two partition lists already hold every element of the
        // list.
        list.clear();
        list.addAll(communityList);
        list.addAll(simpleEventList);
    }

    /**
     * The community and non-community split happens as soon as this is called, not on
     * subscription. zip waits for both ordered Singles and joins them, communities first and then
     * events, in a new list.
     */
    public static synchronized Single<ArrayList<Event>> orderEventAndCommunityList(
            ArrayList<Event> mainEventList, boolean isActivities) {
        ArrayList<Event> communityList = new ArrayList<>();
        ArrayList<Event> simpleEventList = new ArrayList<>();
        for (Event event : mainEventList) {
            if (isEventCommunity(event)) {
                communityList.add(event);
            } else {
                simpleEventList.add(event);
            }
        }

        return Single.zip(
                orderCommunityList(communityList),
                orderEventList(simpleEventList, isActivities),
                (ArrayList<Event> communityOrderedList,
                        ArrayList<Event> eventOrderedList) -> {
                    ArrayList<Event> orderedList = new ArrayList<>();
                    orderedList.addAll(communityOrderedList);
                    orderedList.addAll(eventOrderedList);
                    return orderedList;
                });
    }

    public static synchronized Single<ArrayList<Event>> orderEventList(ArrayList<Event> eventList) {
        return orderEventList(eventList, false);
    }

    public static synchronized Single<ArrayList<Event>> orderEventList(
            ArrayList<Event> eventList, boolean isActivities) {
        // Copies the list before EventOrderFunction maps it, so the caller's list stays as it was.
        return Single.just(new ArrayList<>(eventList))
                .map(new EventOrderFunction(isActivities));
    }

    /**
     * In place: activities by latest end time first, other events by earliest start time first.
     */
    public static void orderEventList(boolean isActivities, ArrayList<Event> list) {
        // activities: latest end time first, otherwise earliest start time first
        Collections.sort(list, (first, second) -> {
            // Each time is converted in its own event's timezone before comparing. Activities
            // compare by end time in reverse, so the later end comes first. Other events compare
            // by start time, so the earlier start comes first. For an activity, an end at 18:00
            // sorts before one at 16:00.
            EventLocation firstLocation = first.getEventLocation();
            EventLocation secondLocation = second.getEventLocation();
            if (firstLocation != null && secondLocation != null) {
                Long firstTime;
                Long secondTime;
                if (isActivities) {
                    firstTime = firstLocation.getEndTime();
                    secondTime = secondLocation.getEndTime();
                } else {
                    firstTime = firstLocation.getStartTime();
                    secondTime = secondLocation.getStartTime();
                }
                if (NullNumberUtils.isPositive(firstTime)
                        && NullNumberUtils.isPositive(secondTime)) {
                    Date firstDate = DateHelper.toDateInZone(firstTime, firstLocation.getTimezone());
                    Date secondDate = DateHelper.toDateInZone(secondTime, secondLocation.getTimezone());
                    if (isActivities) {
                        return secondDate.compareTo(firstDate);
                    }
                    return firstDate.compareTo(secondDate);
                }
            }
            // A missing location or a time that is not positive makes the pair compare as equal,
            // so those events keep their relative position against the others.
            return 0;
        });
    }

    public static Single<ArrayList<Event>> getEventListDependsTime(
            boolean expired, List<Event> eventList) {
        // The current time is taken in whole seconds and read once. Every event in this call is
        // compared against the same instant.
        Date currentTime = DateHelper.toDate(System.currentTimeMillis() / 1000);

        return Observable.just(new ArrayList<>(eventList))
            // emit the events one by one
            .flatMapIterable(list -> list)
            .filter((Event it) -> {
                EventLocation location = it.getEventLocation();
                if (location != null) {
                    Long startTime = location.getStartTime();
                    String timezone = location.getTimezone();

                    if (NullNumberUtils.isPositive(startTime)
                            && TextUtilsFrame.isNotEmpty(timezone)) {
                        Date eventStartDate = DateHelper.toDateInZone(startTime, timezone);
                        return expired ?
                                // for finished events (current is after start)
                                 currentTime.after(eventStartDate)
                                 // for upcoming events (current is not after start)
                                : !currentTime.after(eventStartDate);
                    }
                }
                return false;
            })

            // Convert observable to single
            .toList()

            // Convert back to list
            .map(ArrayList::new);
    }

    public static boolean isCurrentEventHybridOrVirtual() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return isCurrentEventHybridOrVirtual(realm);
        }
    }

    /**
     * Checks the event whose isInside flag is set. With no such event, the result of
     * copyObjectProperties goes to isEventHybridOrVirtual, which returns false for null.
     */
    public static boolean isCurrentEventHybridOrVirtual(Realm realm) {
        return isEventHybridOrVirtual(
            RealmInteractorImpl.copyObjectProperties(realm, getInsideEvent(realm)));
    }

    public static boolean isCurrentEventCommunity() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return isCurrentEventCommunity(realm);
        }
    }

    public static boolean isCurrentEventCommunity(Realm realm) {
        // Checks the event whose isInside flag is set. With no such event, isEventCommunity
        // returns false for a null result.
        return isEventCommunity(RealmInteractorImpl.copyObjectProperties(realm, getInsideEvent(realm)));
    }

    public static boolean isEventVirtual(Event event) {
        if (event != null) {
            String type = event.getEventType();
            if (TextUtilsFrame.isNotEmpty(type)) {
                // Only the exact value "virtual" matches, and a null or empty type returns false.
                return "virtual".equals(type);
            }
        }
        return false;
    }

    public static boolean isEventHybridOrVirtual(Event event) {
        if (event != null) {
            String type = event.getEventType();
            if (TextUtilsFrame.isNotEmpty(type)) {
                // Any non-empty type other than "in_person" returns true, so "virtual", "hybrid"
                // and unknown values all count. A missing type returns false.
                return !"in_person".equals(type);
            }
        }
        return false;
    }

    public static boolean isEventCommunity(Event event) {
        if (event != null) {
            String type = event.getGatheringType();
            if (TextUtilsFrame.isNotEmpty(type)) {
                // Only the exact gathering type "community" returns true. A null event or empty
                // type returns false.
                return "community".equals(type);
            }
        }
        return false;
    }

    public static boolean hasCommunity() {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(CarbonApp.getInstance());
        // Returns true when the flag has never been saved.
        return sharedPreferences.getBoolean(KEY_HAS_COMMUNITY, true);
    }

    public static void setHasCommunity(boolean hasCommunity) {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(CarbonApp.getInstance());
        // apply changes the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferences.edit().putBoolean(KEY_HAS_COMMUNITY, hasCommunity).apply();
    }

    public static void initAppLogoForWelcome(Activity activity, ImageView appLogo) {
        appLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        // White-label builds show the launcher icon and others show the bundled icon. FIT_XY
        // stretches the image to the view's bounds, and Glide rounds its corners.
        int resId = CarbonAppInfoHelper.isWhiteLabel() ?
                R.mipmap.ic_launcher : R.drawable.ic_socio_icon;
        GlideProvider.loadImage(activity, resId, appLogo,
                GlideProvider.getRoundedCorners(R.dimen.simple_icon_radius));
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        // Switches the view to a software layer before drawing it onto the canvas. The view is
        // left on that layer afterwards.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The background is drawn first, or white when there is none, so the view's content lands
        // on an opaque base.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return returnedBitmap;
    }

    public static String getReportedObjectId(long eventId) {
        // Needs a signed-in user: getId is called on the current user directly.
        return getReportedObjectId(SessionManager.getCurrentUser().getId(), eventId);
    }

    public static String getReportedObjectId(long userId, long eventId) {
        // Joins the ids with an underscore. User 12 and event 34 give "12_34", the primary key
        // looked up in getReportedPostIdObject.
        return TextUtilsFrame.join(
            "_", String.valueOf(userId), String.valueOf(eventId));
    }

    @Nullable
    public static ReportedPostIds getReportedPostIdObject(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getReportedPostIdObject(realm, eventId);
        }
    }

    @Nullable
    public static ReportedPostIds getReportedPostIdObject(Realm realm, long eventId) {
        // Returns null without a signed-in user. Otherwise it looks up the record keyed by user id
        // and event id, so each user has one record per event.
        User currentUser = SessionManager.getCurrentUser();

        if (currentUser != null) {
           return RealmInteractorImpl.copyObjectProperties(realm,
                    realm.where(ReportedPostIds.class)
                        .equalTo("id",
                            getReportedObjectId(currentUser.getId(), eventId))
                        .findFirst());
        } else {
            return null;
        }
    }

    public static Post updatePostFromRealm(@Nullable Post post, long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updatePostFromRealm(realm, post, eventId);
        }
    }

    /**
     * Only ever sets the reporting flag to true, when the post id is in the user's reported list
     * for this event. A null post is returned as null, and a post that is not listed is returned
     * unchanged.
     */
    private static Post updatePostFromRealm(Realm realm, @Nullable Post post, long eventId) {
        if (post != null) {
            ReportedPostIds reportedPostIds = getReportedPostIdObject(realm, eventId);

            if (reportedPostIds != null) {
                List<Long> reportedIdList = reportedPostIds.getReportedPostIds();

                if (ListUtils.isNotEmpty(reportedIdList)
                        && reportedIdList.contains(post.getId())) {
                    post.setIsReporting(true);
                }
            }
        }

        return post;
    }

    public static void showInviteOnlyDialog(DialogManager dialogManager, boolean isCommunity,
                                            View.OnClickListener updateProfileListener, View.OnClickListener requestAccessOnClickListener) {
        // Only the message text changes with isCommunity. The title and actions are the same
        // either way.
        int messageId = isCommunity ? R.string.invite_only_dialog_message_with_community :
                R.string.invite_only_dialog_message;

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();

        builder.setTitle(ResourceHelper.getString(R.string.settings_confirm_your_action));
        builder.setMessage(ResourceHelper.getString(messageId));

        // Three actions are added in this sequence: update profile, request access, then a cancel
        // in red that only logs the click.
        builder.setActionText(R.string.update_profile);
        builder.setActionListener(updateProfileListener);
        builder.addAction();

        builder.setActionText(R.string.request_access);
        builder.setActionListener(requestAccessOnClickListener);
        builder.addAction();

        builder.setActionText(R.string.cancel);
        builder.setActionTextColor(android.R.color.holo_red_light);
        builder.setActionListener((v) ->
                Logger.d(TAG, "onClick() cancel called with: v = [" + v + "]"));
        builder.addAction();

        dialogManager.showDialogFragment(builder);
    }

    public static void showRequestAccessDialog(DialogManager dialogManager, boolean isCommunity,
                                               ActionItem.OnEditTextInputPostListener onEditTextInputPostListener) {
        // Only the message text changes with isCommunity.
        int messageId = isCommunity ? R.string.request_access_message_with_community :
                R.string.request_access_message;

        AlertDialogBuilder dialog = new AlertDialogBuilder();

        dialog.setTitle(R.string.request_access_title);
        dialog.setMessage(messageId);
        // Builds a cancelable dialog with an edit text that uses the email address input
        // variation, a positive button labelled OK and a negative button. The typed text is handed
        // to onEditTextInputPostListener.
        dialog.setEditTextEnabled(true);

        dialog.setCancelable(true);
        dialog.setShowNegativeButton(true);
        dialog.setPositiveButtonText(R.string.ok);

        dialog.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        dialog.setOnEditTextInputPostListener(onEditTextInputPostListener);

        // The negative button only logs the click. Closing the dialog is left to the builder.
        dialog.setNegativeButtonListener((dialog1, which) ->
                Logger.d(TAG, "onClick() called with: dialog = [" + dialog1 + "], which = [" + which + "]"));

        dialogManager.showDialog(dialog);
    }

}
