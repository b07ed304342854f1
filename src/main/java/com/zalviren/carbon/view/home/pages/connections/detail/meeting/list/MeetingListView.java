/*
 * The meeting list view, with a no-data state for a connection without meetings.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface MeetingListView extends BaseListFragmentView<Meeting> {

    void onNoDataState();
}
