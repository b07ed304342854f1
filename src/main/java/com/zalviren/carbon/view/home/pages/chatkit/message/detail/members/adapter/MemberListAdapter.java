/*
 * Reuses the event attendee adapter for conversation members, passing the time zone, list and both
 * click listeners through unchanged.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.adapter;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;

import java.util.ArrayList;

/**
 * The members of a conversation, as attendee rows.
 */
public class MemberListAdapter extends BaseAttendeeAdapter<AttendeeItem> {

    public MemberListAdapter(String timezone, ArrayList<AttendeeItem> list, ItemClickListener<AttendeeItem> itemClickListener, ItemClickListener<AttendeeItem> addClickListener) {
        // A null list is turned into an empty one, so the base adapter always receives a list.
        super(timezone, list != null ? list : new ArrayList<>(), itemClickListener, addClickListener);
    }
}
