/*
 * Filters connections for a recycler list by free text and, optionally, by event track badges,
 * while header rows are kept or hidden by one flag. filterCondition is the per-item test. Header
 * rows pass only while header selection is on. Other rows must first match the text against the
 * user's profile fields and exchange notes, then pass the track check. The track check queries the
 * default Realm for the user's attendee records and passes when any linked event's badge is among
 * the badges stored by setTrackList.
 */
package com.zalviren.carbon.view.home.pages.connections.main.adapter;

import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Exchange;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for connections, filterable by text and by event track.
 */

public class ConnectionAdapter extends BaseAttendeeAdapter<Connection>
        implements TrackFilterAdapterCallback<Connection, Badge> {

    /**
     * Read by checkHeaderCondition. The constructor sets it to true, so header rows pass the
     * filter until a caller turns it off.
     */
    private boolean isHeaderSelectionActive;

    private boolean isSelectAllActive;

    /**
     * Holds only the selected badges from the last setTrackList call. While it is empty,
     * checkTrackCondition lets every item through.
     */
    private ArrayList<Badge> badgeList = new ArrayList<>();

    /**
     * While false, checkTrackCondition returns true for every item without opening Realm.
     */
    private boolean isTrackAvailable = false;

    private boolean isNoTrackActive = true;

    private final BaseRecyclerAdapter.ItemClickListener<Connection> itemDismissListener;

    public ConnectionAdapter(String filterText,
                             BaseRecyclerAdapter.ItemClickListener<Connection> itemRemoveListener,
                             BaseRecyclerAdapter.ItemClickListener<Connection> itemAddListener,
                             BaseRecyclerAdapter.ItemClickListener<Connection> dismissListener) {

        // The adapter starts with an empty list. The base adapter receives the remove and add
        // listeners, while the dismiss listener stays here for onItemDismiss.
        super(filterText, new ArrayList<>(), itemRemoveListener, itemAddListener);
        isHeaderSelectionActive = true;
        itemDismissListener = dismissListener;
    }

    /**
     * The item is ignored; the result depends only on the header flag.
     */
    private boolean checkHeaderCondition(Connection item) {
        return isHeaderSelectionActive;
    }

    /**
     * Joins the non-empty exchange notes with trailing spaces, so notes "met at lunch" and "" give
     * "met at lunch ". A filter word inside any note then matches. The user must be non-null,
     * because its getters are called without a check.
     */
    private boolean checkTextCondition(Connection item, String filterText) {
        User user = item.getUser();
        List<Exchange> exchanges = item.getExchanges();
        StringBuilder exchangeText = new StringBuilder("");
        if (ListUtils.isNotEmpty(exchanges)) {
            int exSize = exchanges.size();
            for (int j = 0; j < exSize; j++) {
                Exchange exchange = exchanges.get(j);
                String note = exchange.getNote();
                if (TextUtilsFrame.isNotEmpty(note)) {
                    exchangeText.append(note).append(" ");
                }
            }
        }

        return TextUtilsFrame.contains(user.getFirstName(), filterText)
               || TextUtilsFrame.contains(user.getLastName(), filterText)
               || TextUtilsFrame.contains(user.getFullName(), filterText)
               || TextUtilsFrame.contains(user.getTitle(), filterText)
               || TextUtilsFrame.contains(user.getCompany(), filterText)
               || TextUtilsFrame.contains(user.getPlaceAddress(), filterText)
               || TextUtilsFrame.contains(user.getBio(), filterText)
               || TextUtilsFrame.contains(exchangeText.toString(), filterText);
    }

    /**
     * Returns true when tracks are unavailable or no badge is selected. Otherwise it walks every
     * Attendee whose user id matches, follows it to its component and event, and builds a badge
     * from that event. It returns true on the first badge found in badgeList, so Badge equality
     * decides the match. Null attendees, components and events are skipped, and false is returned
     * when nothing matches.
     */
    @Override
    public boolean checkTrackCondition(Connection item) {
        if (!isTrackAvailable) {
            return true;
        }

        if (ListUtils.isEmpty(badgeList)) {
            return true;
        }

        // Try-with-resources closes this Realm instance on every return path, including the early
        // return inside the loop.
        try (Realm realm = Realm.getDefaultInstance()) {

            User user = item.getUser();

            RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("user.id", user.getId()).findAll();
            if (ListUtils.isNotEmpty(attendees)) {
                int size = attendees.size();
                for (int k = 0; k < size; k++) {
                    Attendee attendee = attendees.get(k);
                    if (attendee != null) {
                        Component component = attendee.getComponent(realm);
                        if (component != null) {
                            Event event = component.getEvent(realm);
                            if (event != null) {
                                Badge badge = ConnectionHelper.createBadgeFromEvent(event);
                                if (badgeList.contains(badge)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            return false;
        }
    }

    @Override
    protected void checkFilteredList(ArrayList<Connection> itemList) {
        super.checkFilteredList(itemList);

        // Runs after the base check, on the same list the base method just processed.
        ListItemHelper.checkFilteredList(itemList);
    }

    @Override
    public ArrayList<Badge> getTrackList() {
        return badgeList;
    }

    public boolean isHeaderSelectionActive() {
        return isHeaderSelectionActive;
    }

    @Override
    public boolean isNoTrackActive() {
        return isNoTrackActive;
    }

    @Override
    public boolean isSelectAllActive() {
        return isSelectAllActive;
    }

    @Override
    public boolean isTrackAvailable() {
        return isTrackAvailable;
    }

    @Override
    public boolean onItemDismiss(int position) {
        // Only forwards the item at this position to the dismiss listener. The returned true
        // reports the swipe as handled.
        ListUtils.notifyItemClicked(position, itemDismissListener, itemList);
        return true;
    }

    public void setHeaderSelectionActive(final boolean headerSelectionActive) {
        isHeaderSelectionActive = headerSelectionActive;
    }

    @Override
    public void setNoTrackActive(final boolean noTrackActive) {
        isNoTrackActive = noTrackActive;
    }

    @Override
    public void setSelectAllActive(final boolean selectAllActive) {
        isSelectAllActive = selectAllActive;
    }

    @Override
    public void setTrackAvailable(final boolean trackAvailable) {
        isTrackAvailable = trackAvailable;
    }

    @Override
    public void setTrackList(final ArrayList<Badge> trackList) {
        // Clears the list first, so badges from an earlier call never stay behind. A null argument
        // leaves the list empty, which disables track filtering. Each entry must be non-null,
        // because isNotSelected is called on it unchecked.
        badgeList.clear();
        if (trackList != null) {
            int size = trackList.size();
            for (int k = 0; k < size; k++) {
                Badge badge = trackList.get(k);
                if (!badge.isNotSelected()) {
                    badgeList.add(badge);
                }
            }
        }
    }

    /**
     * Because && short-circuits, the Realm query in checkTrackCondition runs only for rows that
     * already passed the text match.
     */
    @Override
    protected synchronized boolean filterCondition(Connection item, final String filterText) {
        // list item type 1 is a header row
        if (item.getListItemType() == 1) {
            return checkHeaderCondition(item);
        }
        return checkTextCondition(item, filterText)
               && checkTrackCondition(item);
    }
}
