/*
 * Shows the people of one agenda session as an attendee list, using BaseAttendeeListFragment for
 * loading and rows and adding only the session-specific parts. Dagger fills the presenter through
 * the agenda detail subcomponent, and initPresenter hands that same instance to the base class.
 * Before the list reaches the adapter, prepareList puts a header copy of the first attendee at
 * position zero. onViewCreated then picks the content or no-data state from whatever attendeeList
 * already holds.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.adapter.PeopleAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.inject.Inject;

public class PeopleFragment extends BaseAttendeeListFragment<Attendee, PeopleAdapter, BaseAttendeeListView<Attendee>, BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>>> {

	@Inject
	protected BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> presenter;

	public PeopleFragment() {

	}

	@Override
	protected void initDagger() {
		super.initDagger();
		// initPresenter returns the field this inject fills, so the presenter is null if it is
		// asked for before injection.
		getAgendaDetailSubComponent().inject(this);
	}

	@Override
	protected BaseAttendeeListPresenter<Attendee, BaseAttendeeListView<Attendee>> initPresenter() {
		return presenter;
	}

	@Override
	protected MultiStateFrameLayout initMultiStateLayout() {
		multiStateFrameLayout = super.initMultiStateLayout();
		multiStateFrameLayout.setNoDataIcon(-1);
		// The no-data text is the global format string filled in with the session string, not a
		// people-specific message.
		multiStateFrameLayout.setNoDataText(ResourceHelper.getFormattedString(R.string.no_data_text_global, ResourceHelper.getString(R.string.session)));
		return multiStateFrameLayout;
	}

	@Override
	protected PeopleAdapter initRecyclerAdapter() {
		return new PeopleAdapter(timezone, attendeeList, itemClickListener, addClickListener);
	}

	@Override
	protected BaseAttendeeListView<Attendee> initBaseView() {
		return this;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A list handed in before the view exists shows at once; an empty one switches to the
		// no-data state.
		if (ListUtils.isNotEmpty(attendeeList)) {
			onContentState();
		} else {
			onNoDataState();
		}
	}

	@Override
	protected void prepareList(ArrayList<Attendee> attendees) {
		super.prepareList(attendees);
		addHeader(attendees);
	}

	// Inserts a copy of the first attendee at the top, marked as the header item
	private void addHeader(ArrayList<Attendee> attendees) {
		try {
			// For [A, B] the list becomes [A', A, B], where A' is a property copy of A; an empty
			// list gets no header.
			if (ListUtils.isNotEmpty(attendees)) {
				Attendee attendee = ListUtils.copyProperties(attendees.get(0), Attendee.class);
				if (attendee != null) {
					// Id -1 and item type 1 set the copy apart from the real attendees that follow
					// it.
					attendee.setId(-1l);
					attendee.setListItemType(1);
					attendees.add(0, attendee);
				}
			}
		} catch (InvocationTargetException | IllegalAccessException | java.lang.InstantiationException e) {
			// If copying fails, the exception is only logged and the list stays without a header.
			BreadcrumbHelper.logException(TAG, "addHeader: ", e);
		}

	}

	public static class Builder extends BaseAttendeeListFragment.Builder<Attendee, Builder, PeopleFragment> {
		@Override
		protected Class<PeopleFragment> initClass() {
			return PeopleFragment.class;
		}
	}
}
