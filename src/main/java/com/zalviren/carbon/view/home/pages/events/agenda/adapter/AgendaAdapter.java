/*
 * Shows the agenda as rows on top of SessionAdapter. Rows of list item type 1 are headers that
 * show a start time in the adapter's timezone. Every other row is bound by SessionAdapter.
 * setFilter stores a day and a track list, and filterCondition reads them for each item during a
 * filter pass. checkFilteredList then removes headers left with no sessions. setFilter and
 * filterCondition are synchronized on the adapter, so one condition check never sees the day of
 * one setFilter call with the tracks of another.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda's rows: headers of start times (list item type 1) and sessions under them. The
 * filter keeps the sessions of the selected day, if one is set, and of the selected tracks, and
 * drops headers left without sessions.
 */
public class AgendaAdapter extends SessionAdapter {

    /**
     * Only -1 is handled in initViewHolder. Every other type, 1 included, goes to
     * SessionAdapter.initViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_SESSION = 1;

    private Day day;
    private ArrayList<Track> trackList;

    public AgendaAdapter(ItemClickListener<Session> sessionItemClickListener,
                         ItemClickListener<Session> addClickListener,
                         String timezone,
                         boolean isSessionReminderEnabled) {
        super(sessionItemClickListener, addClickListener, timezone, isSessionReminderEnabled);
    }

    /**
     * A null day keeps every day; a null track list keeps every track.
     */
    public synchronized void setFilter(Day day, ArrayList<Track> trackList) {
        this.day = day;
        this.trackList = trackList;
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).getListItemType() == 1 ? VIEW_TYPE_HEADER : VIEW_TYPE_SESSION;
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflateHolderView(viewGroup, R.layout.item_agenda_header));
        }
        return super.initViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            Session header = itemList.get(position);
            ((HeaderViewHolder) viewHolder).textHeader.setText(
                    DateHelper.formatDateInZone(header.getStartTime(), "h:mm aaa", timezone));
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    protected synchronized boolean filterCondition(Session session, String filterString) {
        if (day != null) {
            // Start times are compared in seconds, so the day's millis are divided by 1000. For a
            // day at 1,700,000,000,000 ms with a 24-hour length, the range is [1,700,000,000,
            // 1,700,086,400). A session starting at exactly 1,700,086,400 counts for the next day.
            long dayStart = day.getDateTime().getMillis() / 1000L;
            long dayEnd = day.getDateTime().plusDays(1).getMillis() / 1000L;
            if (session.getStartTime() < dayStart || session.getStartTime() >= dayEnd) {
                return false;
            }
        }
        // The day test above also covers headers, so headers of other days drop out here. Headers
        // of the kept day skip the track test and stay until checkFilteredList.
        if (session.getListItemType() == 1 || trackList == null) {
            return true;
        }
        return isInSelectedTracks(session.getTracks());
    }

    /**
     * A session without tracks stands under the "no track" entry when the list has one, and is
     * kept otherwise.
     */
    private boolean isInSelectedTracks(List<Track> sessionTracks) {
        // A session with no tracks: the first no-track entry in the list decides. If the list has
        // no such entry, the session is kept.
        if (!ListUtils.isNotEmpty(sessionTracks)) {
            for (Track track : trackList) {
                if (track.isNoTrack()) {
                    return !track.isNotSelected();
                }
            }
            return true;
        }
        // A session with tracks is kept when any selected track other than no-track equals one of
        // its tracks, as tested by contains. If no track is selected, every session with tracks is
        // dropped.
        for (Track track : trackList) {
            if (!track.isNotSelected() && !track.isNoTrack() && sessionTracks.contains(track)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void checkFilteredList(ArrayList<Session> filteredItems) {
        // Drops each header that no session follows.
        for (int i = filteredItems.size() - 1; i >= 0; i--) {
            if (filteredItems.get(i).getListItemType() == 1
                    && (i == filteredItems.size() - 1 || filteredItems.get(i + 1).getListItemType() == 1)) {
                filteredItems.remove(i);
            }
        }
    }
}
