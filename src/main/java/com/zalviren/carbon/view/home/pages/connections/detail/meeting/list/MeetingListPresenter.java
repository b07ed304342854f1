package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface MeetingListPresenter extends BaseListFragmentPresenter<Meeting, MeetingListView> {

    /**
     * Lists the meetings with the user (as proposer or invitee), kept current.
     */
    void fetchMeetingList(long userId);
}
