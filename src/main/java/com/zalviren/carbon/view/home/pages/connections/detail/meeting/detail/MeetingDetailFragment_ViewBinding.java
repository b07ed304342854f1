/*
 * Connects the meeting detail layout to MeetingDetailFragment: the constructor looks up the
 * required views by id, assigns them to the fragment's fields and routes clicks on the cancel text
 * to onCancelMeetingClick through a debouncing listener that ignores rapid repeat clicks. unbind
 * reverses this once, clearing the fields and the listener.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class MeetingDetailFragment_ViewBinding implements Unbinder {

    private MeetingDetailFragment target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View cancelMeetingView;

    @UiThread
    public MeetingDetailFragment_ViewBinding(final MeetingDetailFragment target, final View source) {
        this.target = target;

        // Each lookup fails if the view is absent or of the wrong type; the quoted text names the
        // field in that error.
        target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_meeting_detail, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textMeetingDate = Utils.findRequiredViewAsType(source, R.id.text_meeting_date, "field 'textMeetingDate'", TextView.class);
        target.textMeetingTime = Utils.findRequiredViewAsType(source, R.id.text_meeting_time, "field 'textMeetingTime'", TextView.class);
        target.textMeetingLocation = Utils.findRequiredViewAsType(source, R.id.text_meeting_location, "field 'textMeetingLocation'", TextView.class);

        cancelMeetingView = Utils.findRequiredView(source, R.id.text_cancel_meeting, "method 'onCancelMeetingClick'");
        cancelMeetingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onCancelMeetingClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final MeetingDetailFragment target = this.target;
        // A second unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.multiStateFrameLayout = null;
        target.textTitle = null;
        target.textMeetingDate = null;
        target.textMeetingTime = null;
        target.textMeetingLocation = null;

        cancelMeetingView.setOnClickListener(null);
        cancelMeetingView = null;
    }

}
