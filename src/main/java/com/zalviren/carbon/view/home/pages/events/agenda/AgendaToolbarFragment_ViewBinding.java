/*
 * Finds the four views of an AgendaToolbarFragment's layout under the given root view and stores
 * them in the fragment's fields. unbind clears those fields again. The constructor is marked for
 * the UI thread, and unbind may be called only once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AgendaToolbarFragment_ViewBinding implements Unbinder {
  private AgendaToolbarFragment target;

  @UiThread
  public AgendaToolbarFragment_ViewBinding(AgendaToolbarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class. The quoted
    // field name only labels that failure.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_agenda, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerAgendaDays = Utils.findRequiredViewAsType(source, R.id.recycler_agenda_days, "field 'recyclerAgendaDays'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_agenda, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_agenda, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind takes the null branch above and
    // throws.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerAgendaDays = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
