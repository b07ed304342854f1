/*
 * Binds the RecyclerView and MultiStateFrameLayout of an AnnouncementListFragment from a root
 * view. Each is found by id and cast by Butterknife's findRequiredViewAsType, which throws if the
 * id is missing. unbind clears both fields and the target; the target is read into a local and
 * nulled first, so a second unbind throws at the check instead of clearing again.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AnnouncementListFragment_ViewBinding implements Unbinder {
  private AnnouncementListFragment target;

  @UiThread
  public AnnouncementListFragment_ViewBinding(final AnnouncementListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multiStateFrameLayout = null;
  }
}
