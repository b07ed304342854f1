/*
 * Contract that the attendee list presenter adds to the generic list presenter: loading a
 * component's attendees, contacting one, acting on an item, adding or removing a connection,
 * opening a connection's detail, and openMeWithEdit.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface BaseAttendeeListPresenter<AttendeeType extends AttendeeItem, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>>
        extends BaseListFragmentPresenter<AttendeeType, AttendeeListViewType> {

    void executeAttendeeList(long componentId);

    void contactAttendee(long eventId, long attendeeId, String message);

    void findItemForAction(AttendeeItem item, long eventId, boolean userDialog);

    void addConnection(long userId);

    void removeConnection(long userId);

    void findConnectionForDetail(AttendeeType item);

    void openMeWithEdit();
}
