/*
 * Binds the events home fragment's swipe refresh layout and state layout by id, and clears them
 * again. The constructor looks up each required view and fails if one is missing or has the wrong
 * type. unbind nulls both fields and can run only once, because it clears target and a second call
 * throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventsHomeToolbarFragment_ViewBinding implements Unbinder {
  private EventsHomeToolbarFragment target;

  @UiThread
  public EventsHomeToolbarFragment_ViewBinding(final EventsHomeToolbarFragment target, View source) {
    this.target = target;

    target.swipeRefreshEvents = Utils.findRequiredViewAsType(source, R.id.swipeRefreshEvents, "field 'swipeRefreshEvents'", SwipeRefreshLayout.class);
    target.multiStateFrameLayoutEvents = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutEvents, "field 'multiStateFrameLayoutEvents'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsHomeToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshEvents = null;
    target.multiStateFrameLayoutEvents = null;
  }
}
