/*
 * Actions of the meeting detail page: loading one meeting by id, cancelling it, saving its note,
 * and adding it to a calendar in a chosen time zone.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface MeetingDetailPresenter extends BaseToolbarFragmentPresenter<MeetingDetailView> {

    void executeMeetingDetail(long meetingId);

    void cancelMeeting(long meetingId);

    void updateMeetingNote(long meetingId, String note);

    void share(Meeting meeting, String timezone);
}
