/*
 * Meeting-request presenter contract: prepare a proposal for a target and a conversation, open the
 * date-time dialog through a DialogManager, and then send the filled-in proposal.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface RequestMeetingPresenter extends BaseToolbarFragmentPresenter<RequestMeetingView> {

    void executeProposeMeeting(long targetId, String conversationId);

    void openDateTimeDialog(DialogManager dialogManager);

    void proposeMeeting(long targetId, String conversationId, String name, long startTime, long duration, String location, String timezone);
}
