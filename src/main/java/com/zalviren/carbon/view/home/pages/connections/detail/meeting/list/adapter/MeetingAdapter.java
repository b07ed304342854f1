/*
 * Binds each Meeting in the adapter's item list to a recycled MeetingViewHolder built from
 * item_meeting, showing date, start and end times, name, an optional room row and a note icon.
 * Swipe dismissal is passed on to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

public class MeetingAdapter extends BaseRecyclerAdapter<Meeting, MeetingViewHolder> {

    /**
     * Item clicks are reported through the listener handed to the base adapter.
     */
    public MeetingAdapter(ItemClickListener<Meeting> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected MeetingViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new MeetingViewHolder(inflateHolderView(parent, R.layout.item_meeting));
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder viewHolder, int position) {
        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + viewHolder + "], position = [" + position + "]");

        // itemList is held by BaseRecyclerAdapter, and position must be within its bounds.
        Meeting meeting = itemList.get(position);

        String timezone = meeting.getTimezone();
        long startTime = meeting.getStartTime();
        // The end time is derived by MeetingHelper from the whole meeting rather than read from a
        // single field.
        long endTime = MeetingHelper.getMeetingEndTime(meeting);
        // The date and both times are formatted with the same meeting timezone, so all three
        // labels use one zone.
        viewHolder.textMeetingDate.setText(DateHelper.formatDateInZone(startTime, "EEE, MMM d", timezone));
        viewHolder.textStartTime.setText(DateHelper.formatDateInZone(startTime, "h:mm aaa", timezone));
        viewHolder.textEndTime.setText(DateHelper.formatDateInZone(endTime, "h:mm aaa", timezone));

        /* Fill in a name. */
        viewHolder.textMeetingName.setText(meeting.getName());

        /* Fill in a room. */
        String room = meeting.getLocation();
        // The room row is shown only for a non-empty location.
        if (TextUtilsFrame.isNotEmpty(room)) {
            viewHolder.textRoomName.setText(room);
            viewHolder.linearRoom.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused, so the text is cleared as well; otherwise a hidden row would
            // keep the previous item's room.
            viewHolder.linearRoom.setVisibility(View.GONE);
            viewHolder.textRoomName.setText("");
        }

        /* Note indicator. */
        viewHolder.imageNote.setVisibility(!TextUtilsFrame.isNotBlank(meeting.getNote()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        // SwipeHelper handles the dismissal for this adapter, and its result is returned
        // unchanged.
        return SwipeHelper.onItemDismiss(this, fromPosition, toPosition);
    }
}
