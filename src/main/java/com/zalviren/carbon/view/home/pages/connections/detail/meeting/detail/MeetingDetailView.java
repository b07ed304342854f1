/*
 * What the meeting detail page must provide: drawing the meeting, an error state, and the host
 * activity that the presenter needs for calendar sharing.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface MeetingDetailView extends BaseToolbarFragmentView {

    void setupView(Meeting meeting);

    BaseActivity getBaseActivity();

    void onErrorState();
}
