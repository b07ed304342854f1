/*
 * Binds ConnectionDetailToolbarFragment's views from an inflated layout, wires its two click
 * actions, and undoes all of it on unbind. The constructor looks up each view by id in source,
 * casting it to the field's type, and throws if any view is absent. The message and
 * request-meeting views get listeners that call the fragment's handler methods. unbind may run
 * only once: it nulls the target first, so a second call throws, and then clears the fields and
 * listeners so the view tree stops referring to the fragment.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class ConnectionDetailToolbarFragment_ViewBinding implements Unbinder {
  private ConnectionDetailToolbarFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View view_text_message;

  private View view_text_request_meeting;

  @UiThread
  public ConnectionDetailToolbarFragment_ViewBinding(final ConnectionDetailToolbarFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_connection_detail, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textEventsTogetherTitle = Utils.findRequiredViewAsType(source, R.id.text_events_together_title, "field 'textEventsTogetherTitle'", TextView.class);
    target.textCommunitiesTogetherTitle = Utils.findRequiredViewAsType(source, R.id.text_communities_together_title, "field 'textCommunitiesTogetherTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_message, "method 'onMessageClick'");
    view_text_message = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one before its reset runs,
    // so a quick double tap sends a single onMessageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_request_meeting, "method 'onRequestMeetingClick'");
    view_text_request_meeting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestMeetingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionDetailToolbarFragment target = this.target;
    // A second unbind fails here, before it could call setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.imageAvatar = null;
    target.textName = null;
    target.textTitle = null;
    target.textEventsTogetherTitle = null;
    target.textCommunitiesTogetherTitle = null;

    view_text_message.setOnClickListener(null);
    view_text_message = null;

    view_text_request_meeting.setOnClickListener(null);
    view_text_request_meeting = null;
  }
}
