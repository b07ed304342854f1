/*
 * Presenter contract for the member list: the attendee-list presenter, reused with AttendeeItem
 * rows and MemberListView.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;

public interface MemberListPresenter extends BaseAttendeeListPresenter<AttendeeItem, MemberListView> {
}
