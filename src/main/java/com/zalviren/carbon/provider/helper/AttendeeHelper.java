/*
 * Builds and orders attendee lists for display and reads and writes attendee data in the default
 * Realm. getAttendeeListWithHeader is the main path: it sorts attendees with the orderList
 * overloads by the field that getOrderValue picks for an order type. It then puts the current
 * user's row at the top under a "me" header and groups everyone else under one synthetic header
 * row per first letter. Header rows are marked with id -1 and list item type 1, and member rows
 * with type 2. The order type for a section is stored as an AttendeeOrder keyed by section id;
 * getOrderType falls back to 2 when none is stored. All public methods are static and synchronized
 * on the class, so they never run concurrently.
 */
package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.AttendeeOrder;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AttendeeHelper {

    protected static final String TAG = AttendeeHelper.class.getSimpleName();

    private AttendeeHelper() {
    }

    /**
     * Copies the user and writes the localized "me" string into the first name, last name, title
     * and company, so the header reads "me" whichever field the list is ordered by. If the copy
     * fails or returns null, nothing is added.
     */
    private static void addMeHeader(User user, ArrayList<Attendee> tempAttendees) {
        try {
            User clone = ListUtils.copyProperties(user, User.class);
            if (clone != null) {
                String me = ResourceHelper.getString(R.string.me);
                clone.setFirstName(me);
                clone.setLastName(me);
                clone.setTitle(me);
                clone.setCompany(me);

                Attendee meAttendee = new Attendee();
                meAttendee.setId(-1L);
                meAttendee.setListItemType(1);
                meAttendee.setUser(clone);
                tempAttendees.add(meAttendee);
            }
        } catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
            Logger.e(TAG, "getAttendeeListWithHeader: ", e);
        }
    }

    /**
     * Always logs an error before doing anything, then asks the event interactor for a fresh copy
     * of the attendee. This only happens when the attendee has a component, because the request
     * needs its event id.
     */
    public static synchronized void fetchAttendee(Attendee attendee) {
        Logger.e(TAG, "fetchAttendee: ", new NullPointerException("attendee user is null for this attendee : " + attendee.getId()));

        Component component = attendee.getComponent();
        if (component != null)
            HomeActivity.getHomeControllerComponent().eventInteractor()
                    .getAttendee(component.getEventId(), attendee.getId())
                    .subscribe(new FrameSingleObserver<Attendee>() {
                        @Override
                        public void onSuccess(Attendee updatedAttendee) {
                            super.onSuccess(updatedAttendee);
                            // The update event is posted only when the fetched attendee has a
                            // user; otherwise the result is dropped silently.
                            if (updatedAttendee.getUser() != null)
                                BasePresenterImpl.getEventBusManager().post(new UpdateAttendeeEvent(updatedAttendee));
                        }
                    });
    }

    @Nullable
    public static synchronized Attendee getAttendee(@Nullable Long attendeeId) {
        if (attendeeId == null)
            return null;

        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.getAndCopyFromRealmById(realm, Attendee.class, attendeeId);
        }
    }

    @Nullable
    public static synchronized Component getAttendeeComponentOfEvent(long eventId) {
        // The one-argument overload opens and closes its own Realm, so the two-argument overload
        // must produce its copy before the try block closes the instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getAttendeeComponentOfEvent(realm, eventId);
        }
    }

    @Nullable
    public static synchronized Component getAttendeeComponentOfEvent(Realm realm, long eventId) {
        // Takes the first component of the event whose typeId is 3; a null match is still passed
        // to copyObjectProperties.
        Component component = realm.where(Component.class)
                .equalTo("eventId", eventId)
                .equalTo("typeId", 3)
                .findFirst();

        return RealmInteractorImpl.copyObjectProperties(realm, component);
    }

    public static synchronized ArrayList<Attendee> getAttendeeListWithHeader(List<Attendee> attendeeList, int orderType) {
        Map<Character, List<Attendee>> attendeeMap = new LinkedHashMap<>();
        ArrayList<Attendee> tempAttendees = new ArrayList<>();

        // For a null or empty input, no "me" header is added, but the empty list still goes
        // through checkFilteredList.
        if (ListUtils.isNotEmpty(attendeeList)) {
            Locale locale = Locale.US;
            User meUser = SessionManager.getCurrentUser();

            addMeHeader(meUser, tempAttendees);
            // Sorting happens before grouping, so LinkedHashMap insertion order gives the letter
            // groups in the order their first members appear in the sorted list.
            orderList(locale, attendeeList, orderType);

            int size = attendeeList.size();
            for (int i = 0; i < size; i++) {
                Attendee attendee = attendeeList.get(i);
                User user = attendee.getUser();

                // The current user's own attendee goes to index 1, right after the "me" header
                // added at index 0 (or to index 0 if no header was added), instead of into a
                // letter group. A row already typed 1 (a header) is skipped.
                if (meUser.equals(user)) {
                    if (attendee.getListItemType() != 1)
                        tempAttendees.add(Math.min(1, tempAttendees.size()), attendee);
                } else {
                    // This switch must match getOrderValue: 1 first name, 3 title, 4 company, and
                    // anything else last name. That way the header letter comes from the same
                    // field the list was sorted by.
                    String value = null;
                    switch (orderType) {
                        case 1:
                            value = user.getFirstName();
                            break;
                        case 3:
                            value = user.getTitle();
                            break;
                        case 4:
                            value = user.getCompany();
                            break;
                        default:
                            value = user.getLastName();
                    }

                    if (!TextUtilsFrame.isNotEmpty(value))
                        value = " ";

                    // The group key is the lowercased first character. For example, "Anna" and
                    // "adam" both land under 'a', so one 'a' header is followed by both rows. An
                    // empty or null value becomes ' '.
                    char key = value.substring(0, 1).toLowerCase(Locale.US).charAt(0);
                    List<Attendee> attendeeHeaderList = attendeeMap.get(key);
                    if (attendeeHeaderList == null) {
                        attendeeHeaderList = new ArrayList<>();
                        // If the first row seen for a new letter is already a header (type 1), it
                        // serves as that group's header, and no synthetic one is created.
                        if (attendee.getListItemType() != 1) {
                            User header = new User();
                            header.setId(-1L);
                            header.setFirstName(String.valueOf(key));
                            header.setLastName(String.valueOf(key));
                            header.setTitle(String.valueOf(key));
                            header.setCompany(String.valueOf(key));
                            Attendee headerAttendee = new Attendee();
                            headerAttendee.setId(-1L);
                            headerAttendee.setListItemType(1);
                            headerAttendee.setUser(header);
                            attendeeHeaderList.add(headerAttendee);
                        }
                        attendeeMap.put(key, attendeeHeaderList);
                    }

                    // Member rows are stamped type 2; existing header rows keep type 1.
                    if (attendee.getListItemType() != 1)
                        attendee.setListItemType(2);

                    attendeeHeaderList.add(attendee);
                }
            }

            List<Attendee> blankHeaders = new ArrayList<>();
            Set<Character> keys = attendeeMap.keySet();

            for (Character key : keys) {
                List<Attendee> groupedAttendees = attendeeMap.get(key);
                if (ListUtils.isNotEmpty(groupedAttendees)) {
                    // The ' ' group, which holds people with no value in the ordering field, is
                    // held back and appended after all letter groups.
                    if (key == " ".charAt(0))
                        blankHeaders.addAll(groupedAttendees);
                    else
                        tempAttendees.addAll(groupedAttendees);
                }
            }

            if (ListUtils.isNotEmpty(blankHeaders))
                tempAttendees.addAll(blankHeaders);
        }

        ListItemHelper.checkFilteredList(tempAttendees);
        return tempAttendees;
    }

    /**
     * Returns a new empty list for a null or empty id list instead of opening a Realm.
     */
    public static synchronized List<Attendee> getAttendees(List<Long> longList) {
        if (ListUtils.isNotEmpty(longList)) {
            try (Realm realm = Realm.getDefaultInstance()) {
                return RealmInteractorImpl.getAndCopyListFromRealmByIds(realm, Attendee.class, longList);
            }
        }
        return new ArrayList<>();
    }

    @Nullable
    public static synchronized Attendee getEventAttendee(long eventId, long userId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getEventAttendee(realm, eventId, userId);
        }
    }

    @Nullable
    public static synchronized Attendee getEventAttendee(Realm realm, long eventId, long userId) {
        Component component = getAttendeeComponentOfEvent(realm, eventId);
        if (component != null) {
            Attendee attendee = realm.where(Attendee.class).equalTo("componentId", component.getId()).equalTo("user.id", userId).findFirst();
            return RealmInteractorImpl.copyObjectProperties(realm, attendee);
        }
        return null;
    }

    public static synchronized int getOrderType(long sectionId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            AttendeeOrder attendeeOrder = RealmInteractorImpl.getAndCopyFromRealmById(realm, AttendeeOrder.class, sectionId);
            // A missing AttendeeOrder gives 2, which getOrderValue and the grouping switch treat
            // through their default branch as last name.
            return attendeeOrder != null ? attendeeOrder.getOrderType() : 2;
        }
    }

    /**
     * Never returns null, so the comparator never gets a null value: a missing field becomes "".
     */
    private static synchronized String getOrderValue(Attendee attendee, int orderType) {
        User user = attendee.getUser();
        switch (orderType) {
            case 1:
                String firstName = user.getFirstName();
                return firstName != null ? firstName : "";
            case 3:
                String title = user.getTitle();
                return title != null ? title : "";
            case 4:
                String company = user.getCompany();
                return company != null ? company : "";
            default:
                String lastName = user.getLastName();
                return lastName != null ? lastName : "";
        }
    }

    public static synchronized <Type extends AttendeeItem> void orderList(List<Type> attendeeList) {
        orderList(attendeeList, false);
    }

    private static synchronized <Type extends AttendeeItem> void orderList(List<Type> attendeeList, boolean isReverse) {
        // With isReverse false, the arguments are swapped and the list sorts by id descending: ids
        // 1, 3, 2 become 3, 2, 1. With isReverse true, it sorts ascending.
        Collections.sort(attendeeList, (attendee1, attendee2) -> Long.compare(isReverse ? attendee1.getId() : attendee2.getId(), isReverse ? attendee2.getId() : attendee1.getId()));
    }

    public static synchronized void orderList(List<Attendee> attendeeList, int orderType) {
        Locale locale = Locale.US;
        orderList(locale, attendeeList, orderType);
    }

    /**
     * Compares the getOrderValue strings through TextUtilsFrame.compare with the given locale;
     * callers in this class always pass Locale.US.
     */
    private static synchronized void orderList(Locale locale, List<Attendee> attendeeList, int orderType) {
        Collections.sort(attendeeList, (attendee1, attendee2) -> {
            String value1 = getOrderValue(attendee1, orderType);
            String value2 = getOrderValue(attendee2, orderType);
            return TextUtilsFrame.compare(locale, value1, value2);
        });
    }

    public static synchronized void setOrderType(int orderType, long sectionId) {
        // Saves the order type under the section id, so a later setOrderType for the same section
        // replaces the stored value rather than adding a row.
        AttendeeOrder attendeeOrder = new AttendeeOrder();
        attendeeOrder.setId(sectionId);
        attendeeOrder.setOrderType(orderType);
        RealmInteractorImpl.copyToRealmOrUpdateSync(attendeeOrder);
    }

    /**
     * Posts one UpdateAttendeeEvent for each attendee row of the given user that copies to a
     * non-null value. Returns true whenever at least one row matched, even if no event was posted,
     * and false when none matched.
     */
    public static synchronized boolean updateConnectionInteract(Realm localRealm, EventBusManager eventBusManager, long friendUserId) {
        Logger.debug(TAG, "updateConnectionInteract() called with: realm = [" + localRealm + "], eventBusManager = [" + eventBusManager + "], userId = [" + friendUserId + "]");

        RealmResults<Attendee> results = localRealm.where(Attendee.class).equalTo("user.id", friendUserId).findAll();

        if (ListUtils.isNotEmpty(results)) {
            int size = results.size();
            for (int i = 0; i < size; i++) {
                Attendee attendee = results.get(i);
                if (attendee != null) {
                    Attendee copy = RealmInteractorImpl.copyObjectProperties(localRealm, attendee);
                    if (copy != null)
                        eventBusManager.post(new UpdateAttendeeEvent(copy));
                }
            }
            return true;
        }
        return false;
    }
}
