/*
 * Presenter contract for the add-member list: the shared list presenter, fixed to AttendeeItem
 * rows and AddMemberListView.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface AddMemberListPresenter extends BaseListFragmentPresenter<AttendeeItem, AddMemberListView> {
}
