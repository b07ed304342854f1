/*
 * Callbacks that prefill the meeting form, set the picked start time and show the error state.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface RequestMeetingView extends BaseToolbarFragmentView {

    void setupView(String defaultMeetingName, String timezone, long defaultDuration);

    void setDateAndTime(long startTime);

    void onErrorState();
}
