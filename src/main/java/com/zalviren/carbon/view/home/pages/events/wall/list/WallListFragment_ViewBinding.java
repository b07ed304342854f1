/*
 * Binds three views of a WallListFragment's layout into its fields and clears them again. The
 * constructor finds each id under the given source view and casts it to the field's type. unbind
 * nulls the same three fields and may run only once for each binding.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class WallListFragment_ViewBinding implements Unbinder {
  private WallListFragment target;

  @UiThread
  public WallListFragment_ViewBinding(final WallListFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with the quoted
    // field name in the message.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_wall_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_wall_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_wall_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallListFragment target = this.target;
    // The target reference also marks whether the binding is live, so a second unbind finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
