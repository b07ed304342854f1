/*
 * Holds the single text view of an attendee group header. It is looked up by id once when the
 * holder is created, so binding only has to set its text.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A group header of an attendee list (item_attendee_header).
 */
public class AttendeeHeaderViewHolder extends BaseRecyclerViewHolder {

    public final TextView textHeader;

    public AttendeeHeaderViewHolder(View itemView) {
        super(itemView);
        textHeader = itemView.findViewById(R.id.text_header);
    }
}
