/*
 * Holds the views of one meeting row: date, start and end times, name, the room part and the note
 * image. Each view is looked up by id once, when the holder is created, and then kept in a public
 * final field. Binding code can therefore set a row's values without searching the layout again on
 * every bind.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A meeting row: date, start and end time, name, the room when there is one, and a note mark.
 */
public class MeetingViewHolder extends BaseRecyclerViewHolder {

    public final TextView textMeetingDate;
    public final TextView textStartTime;
    public final TextView textEndTime;
    public final TextView textMeetingName;
    public final TextView textRoomName;
    public final View linearRoom;
    public final ImageView imageNote;

    public MeetingViewHolder(View itemView) {
        super(itemView);
        textMeetingDate = itemView.findViewById(R.id.text_meeting_date);
        textStartTime = itemView.findViewById(R.id.text_start_time);
        textEndTime = itemView.findViewById(R.id.text_end_time);
        textMeetingName = itemView.findViewById(R.id.text_meeting_name);
        textRoomName = itemView.findViewById(R.id.text_room_name);
        linearRoom = itemView.findViewById(R.id.linear_room);
        imageNote = itemView.findViewById(R.id.image_note);
    }
}
