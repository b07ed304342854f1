/*
 * Extends the attendee list view contract so the presenter can read the list currently shown.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;

import java.util.List;

public interface MemberListView extends BaseAttendeeListView<AttendeeItem> {

    List<AttendeeItem> getLastList();
}
