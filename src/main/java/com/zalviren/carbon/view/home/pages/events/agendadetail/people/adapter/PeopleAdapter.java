/*
 * Binds Attendee rows for the session people list by passing timezone, list and the item and add
 * click listeners unchanged to BaseAttendeeAdapter, so all row behavior comes from that base.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people.adapter;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PeopleAdapter extends BaseAttendeeAdapter<Attendee> {

	public PeopleAdapter(String timezone, ArrayList<Attendee> list,
	                     BaseRecyclerAdapter.ItemClickListener<Attendee> itemClickListener,
	                     BaseRecyclerAdapter.ItemClickListener<Attendee> addClickListener) {
		super(timezone, list, itemClickListener, addClickListener);
	}
}
