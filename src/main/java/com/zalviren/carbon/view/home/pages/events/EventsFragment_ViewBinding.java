/*
 * Butter Knife binding for EventsFragment. The constructor finds the tab layout, view pager and
 * multi-state layout in the inflated view, sets them on the fragment, and wires the search button
 * to onSearchEventClick; unbind reverses all of this, once.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View buttonSearchEvent;

  @UiThread
  public EventsFragment_ViewBinding(final EventsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.tabLayoutEvents = Utils.findRequiredViewAsType(source, R.id.tabs_events_home, "field 'tabLayoutEvents'", TabLayout.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.view_pager_tabs, "field 'viewPagerTabs'", DynamicViewPager.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_events_home, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.button_search_event, "method 'onSearchEventClick'");
    buttonSearchEvent = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // onSearchEventClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchEventClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayoutEvents = null;
    target.viewPagerTabs = null;
    target.multiStateFrameLayout = null;

    // Removing the listener drops the button's reference to the fragment held through the
    // anonymous listener.
    buttonSearchEvent.setOnClickListener(null);
    buttonSearchEvent = null;
  }
}
