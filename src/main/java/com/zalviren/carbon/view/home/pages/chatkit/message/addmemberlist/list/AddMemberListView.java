/*
 * Extends the list view contract with a getter for the already-added participant ids, which the
 * presenter uses to filter them out of the loaded list.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.List;

public interface AddMemberListView extends BaseListFragmentView<AttendeeItem> {
    List<String> getAddedParticipantIds();
}
