/*
 * Binds a meeting list fragment's state layout and recycler view by id from the inflated view, and
 * clears them again. The constructor looks up each required view and fails if one is missing or
 * has the wrong type. unbind nulls both fields and can run only once, because it clears target and
 * a second call throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class MeetingListFragment_ViewBinding implements Unbinder {
  private MeetingListFragment target;

  @UiThread
  public MeetingListFragment_ViewBinding(final MeetingListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_meeting_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerMeetingList = Utils.findRequiredViewAsType(source, R.id.recycler_meeting_list, "field 'recyclerMeetingList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerMeetingList = null;
  }
}
