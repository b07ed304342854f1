/*
 * Connects the follow-us list fragment to its layout with ButterKnife. The constructor finds the
 * state frame and the recycler under the source view and stores them in the fragment's fields, and
 * unbind sets those fields back to null.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class FollowUsListFragment_ViewBinding implements Unbinder {
  private FollowUsListFragment target;

  @UiThread
  public FollowUsListFragment_ViewBinding(final FollowUsListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiple_state_view_fru, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_fru, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUsListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
  }
}
