/*
 * Decides which rows of the attendee list survive a filter run. filterCondition judges each item
 * against the search text: a header passes only while header selection is off, and a person passes
 * when name, title or company matches and checkTrackCondition agrees. checkFilteredList then
 * prunes headers left without rows. checkTrackCondition reads the adapter's flags in a fixed
 * order: favourites mode first, then no tracks or select-all passing everyone, then badgeless
 * attendees passing only on isNoTrackActive, then any badge found in trackList. The setters only
 * store values and never refilter by themselves.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.adapter;

import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's attendees under their letter headers, filtered by a search text and by the badges
 * (or the favourites) picked in the filter popup. While a search runs (header selection active)
 * the headers are left out; otherwise a header stays only above attendees that passed.
 */
public class AttendeeListAdapter extends BaseAttendeeAdapter<Attendee> implements TrackFilterAdapterCallback<Attendee, Badge> {

    /**
     * Holds only selected badges, copied in by setTrackList; contains() relies on Badge.equals to
     * match an attendee's badge.
     */
    private final ArrayList<Badge> trackList = new ArrayList<>();
    private boolean isTrackAvailable;
    private boolean isSelectAllActive;
    /**
     * Starts true, so before any filter is set, attendees without badges pass when tracks are
     * available and select-all is off.
     */
    private boolean isNoTrackActive = true;
    private boolean isFavoriteEnabled;
    private boolean isHeaderSelectionActive;

    public AttendeeListAdapter(String timezone, ItemClickListener<Attendee> itemClickListener, ItemClickListener<Attendee> addClickListener) {
        super(timezone, new ArrayList<>(), itemClickListener, addClickListener);
    }

    @Override
    public boolean checkTrackCondition(Attendee attendee) {
        // Favourites mode overrides every badge flag: even with isSelectAllActive true, an
        // attendee without a bookmarked connection is dropped.
        if (isFavoriteEnabled) {
            Connection connection = attendee.getConnection();
            return connection != null && connection.isBookmarked();
        } else if (!isTrackAvailable || isSelectAllActive) {
            return true;
        }
        List<Badge> badges = attendee.getBadges();
        // A null or empty badge list falls back to the no-track flag alone.
        if (ListUtils.isEmpty(badges)) {
            return isNoTrackActive;
        }
        // One shared badge is enough: an attendee with badges A and B passes when trackList holds
        // only B.
        for (int i = 0, size = badges.size(); i < size; i++) {
            if (trackList.contains(badges.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected synchronized boolean filterCondition(Attendee attendee, String query) {
        if (isHeader(attendee)) {
            return !isHeaderSelectionActive;
        }
        User user = attendee.getUser();
        // A row without a user has nothing to match against, so it is dropped.
        if (user == null) {
            return false;
        }
        // The text test comes first, so checkTrackCondition runs only for rows whose name, title
        // or company match the query.
        return (TextUtilsFrame.matchesQuery(user.getFullName(), query) || TextUtilsFrame.matchesQuery(user.getTitle(), query)
                || TextUtilsFrame.matchesQuery(user.getCompany(), query)) && checkTrackCondition(attendee);
    }

    /**
     * Drops the headers left with no attendee under them.
     */
    @Override
    protected void checkFilteredList(ArrayList<Attendee> filteredItems) {
        // Walks backward so a removal does not shift items still to be checked. A header goes when
        // it is last or followed by another header; for example, [A, B, b1] becomes [B, b1], and a
        // trailing run of headers is removed entirely.
        for (int i = filteredItems.size() - 1; i >= 0; i--) {
            if (isHeader(filteredItems.get(i)) && (i == filteredItems.size() - 1 || isHeader(filteredItems.get(i + 1)))) {
                filteredItems.remove(i);
            }
        }
    }

    @Override
    public ArrayList<Badge> getTrackList() {
        // Returns the live list rather than a copy, so a caller that edits it changes the filter
        // directly.
        return trackList;
    }

    /**
     * Keeps the selected badges of the list, in a list of the adapter's own.
     */
    @Override
    public void setTrackList(ArrayList<Badge> trackList) {
        // Cleared first so only the latest selection counts; a null argument leaves the list
        // empty.
        this.trackList.clear();
        if (trackList != null) {
            for (Badge badge : trackList) {
                if (!badge.isNotSelected()) {
                    this.trackList.add(badge);
                }
            }
        }
    }

    @Override
    public boolean isNoTrackActive() {
        return isNoTrackActive;
    }

    @Override
    public void setNoTrackActive(boolean noTrackActive) {
        isNoTrackActive = noTrackActive;
    }

    @Override
    public boolean isSelectAllActive() {
        return isSelectAllActive;
    }

    @Override
    public void setSelectAllActive(boolean selectAllActive) {
        isSelectAllActive = selectAllActive;
    }

    @Override
    public boolean isTrackAvailable() {
        return isTrackAvailable;
    }

    @Override
    public void setTrackAvailable(boolean trackAvailable) {
        isTrackAvailable = trackAvailable;
    }

    public boolean isFavoriteEnabled() {
        return isFavoriteEnabled;
    }

    public void setFavoriteEnabled(boolean favoriteEnabled) {
        isFavoriteEnabled = favoriteEnabled;
    }

    public void setHeaderSelectionActive(boolean headerSelectionActive) {
        isHeaderSelectionActive = headerSelectionActive;
    }
}
