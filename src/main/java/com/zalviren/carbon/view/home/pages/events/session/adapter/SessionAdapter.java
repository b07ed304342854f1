/*
 * Binds Session entities into item_session rows of a filterable recycler list. Each row shows
 * start and end times in a fixed timezone, the name, an attendee count against capacity, the room,
 * track tags, an update marker and a reminder icon. Row and add-button click listeners are
 * attached once per holder when it is created. The timezone and the reminder flag are fixed by the
 * constructor and read on every bind. Swipe dismissal is handed to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends BaseFilterRecyclerAdapter<Session, BaseRecyclerViewHolder> {

    protected final ItemClickListener<Session> sessionItemClickListener;
    private final ItemClickListener<Session> addClickListener;
    protected final String timezone;
    private boolean isSessionReminderEnabled;

    public SessionAdapter(ItemClickListener<Session> sessionItemClickListener,
                          ItemClickListener<Session> addClickListener,
                          String timezone,
                          boolean isSessionReminderEnabled) {
        // Starts from an empty list; items arrive later through the base adapter.
        this(new ArrayList<Session>(), sessionItemClickListener, addClickListener, timezone, isSessionReminderEnabled);
    }

    public SessionAdapter(ArrayList<Session> list,
                          ItemClickListener<Session> sessionItemClickListener,
                          ItemClickListener<Session> addClickListener,
                          String timezone,
                          boolean isSessionReminderEnabled) {
        super(list);

        this.sessionItemClickListener = sessionItemClickListener;
        this.addClickListener = addClickListener;
        this.timezone = timezone;
        this.isSessionReminderEnabled = isSessionReminderEnabled;
    }

    @Override
    protected BaseRecyclerViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
        // Listeners are wired here rather than in onBindViewHolder, so each recycled holder gets
        // them exactly once; ListUtils receives the holder and itemList to tie a click to that
        // row's session.
        final SessionViewHolder holder = new SessionViewHolder(inflateHolderView(viewGroup, R.layout.item_session));

        ListUtils.setItemClickListener(holder.itemView, holder, sessionItemClickListener, itemList);
        ListUtils.setItemClickListener(holder.imageSessionAdd, holder, addClickListener, itemList);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder viewHolder, int position) {
        Logger.debug(TAG, "onBindViewHolder() called with: viewHolder = [" + viewHolder + "], position = ["
                + position + "]");

        // Only SessionViewHolder rows are bound; any other holder type is left untouched.
        if (viewHolder instanceof SessionViewHolder) {
            SessionViewHolder holder = (SessionViewHolder) viewHolder;
            Session session = itemList.get(position);

            // The "h:mm aaa" pattern gives 12-hour times such as 2:05 PM, converted into the
            // adapter's timezone.
            holder.textStartTime.setText(DateHelper.formatDateInZone(session.getStartTime(), "h:mm aaa", timezone));
            holder.textEndTime.setText(DateHelper.formatDateInZone(session.getEndTime(), "h:mm aaa", timezone));
            holder.textSessionName.setText(session.getName());

            holder.progressBarJoin.setVisibility(session.isJoining()
                    ? View.VISIBLE
                    : View.GONE);

            // Cleared first because holders are recycled; it becomes selected again only when the
            // session has attendees and an exchange that reports attending.
            holder.imageSessionAdd.setSelected(false);
            List<Attendee> attendeeList = session.getAttendees();
            SessionExchange sessionExchange = session.getSessionExchange();

            if (ListUtils.isNotEmpty(attendeeList)) {
                int attendeeSize = attendeeList.size();
                int sessionCapacity = session.getCapacity();
                // With capacity above zero the count reads through session_attendee_count, for
                // example 12 attendees and capacity 20; with capacity 0 or below it is just "12".
                holder.textAtendeeCount.setText(sessionCapacity > 0
                        ? ResourceHelper.getString(R.string.session_attendee_count,
                                           attendeeSize,
                                           session.getCapacity())
                        : String.valueOf(attendeeSize));

                holder.linearAttendeeCount.setVisibility(View.VISIBLE);
                // Red only when the count exactly equals capacity, for example 20 of 20; a
                // capacity of 0 never matches here, since the list holds at least one attendee.
                holder.textAtendeeCount.setTextColor(attendeeSize == session.getCapacity()
                        ? Color.RED
                        : ResourceHelper.getColor(R.color.light_grey));

                if (sessionExchange != null) {
                    holder.imageSessionAdd.setSelected(sessionExchange.isAttending());
                }
            } else {
                // The text is emptied as well as hidden, so a recycled row cannot briefly show the
                // previous session's count.
                holder.linearAttendeeCount.setVisibility(View.GONE);
                holder.textAtendeeCount.setText("");
            }

            Region region = session.getRegion();
            if (region != null) {
                holder.textRoomName.setText(region.getName());
                holder.linearRoom.setVisibility(View.VISIBLE);
            } else {
                holder.linearRoom.setVisibility(View.GONE);
                holder.textRoomName.setText("");
            }

            List<Track> tagList = session.getTracks();
            if (ListUtils.isNotEmpty(tagList)) {
                // A fresh copy is passed, so any in-place change made for display leaves the
                // session's own track list untouched.
                holder.swapTags(new ArrayList<>(tagList));
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                // An empty list is still swapped in to drop tags left over from the previous
                // session bound to this holder.
                holder.swapTags(new ArrayList<>());
            }

            if (session.isUpdated()) {
                holder.textNotification.setVisibility(View.VISIBLE);
            } else {
                holder.textNotification.setVisibility(View.GONE);
            }

            // Without an exchange, attending is treated as false; a result of -1 from
            // ReminderHelper means no reminder icon is shown.
            int imageId = ReminderHelper.getReminderDrawable(session,
                                                             sessionExchange != null
                                                                     ? sessionExchange.isAttending()
                                                                     : false,
                                                             isSessionReminderEnabled);
            if (imageId != -1) {
                holder.imageReminder.setImageResource(imageId);
                holder.imageReminder.setVisibility(View.VISIBLE);
            } else {
                holder.imageReminder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // Dismissal by swipe is delegated entirely to SwipeHelper with this adapter.
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
}
