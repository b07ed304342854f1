/*
 * Binds the views of an AgendaDetailToolbarFragment to its fields from a root view, and later
 * clears them. The constructor looks up each of the nine views by id under source, casts it to its
 * field's type and assigns it. Butterknife's findRequiredViewAsType throws when an id is absent,
 * so a layout that drops one of these views fails when the fragment binds rather than later. The
 * binding keeps its target until unbind, which nulls the same nine fields so the fragment holds no
 * views once its own view is gone.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AgendaDetailToolbarFragment_ViewBinding implements Unbinder {
  private AgendaDetailToolbarFragment target;

  @UiThread
  public AgendaDetailToolbarFragment_ViewBinding(final AgendaDetailToolbarFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.view_pager_tabs, "field 'viewPagerTabs'", DynamicViewPager.class);
    target.viewTabContainer = Utils.findRequiredViewAsType(source, R.id.view_tab_container, "field 'viewTabContainer'", View.class);
    target.textWatchOnDesktop = Utils.findRequiredViewAsType(source, R.id.text_watch_on_desktop, "field 'textWatchOnDesktop'", TextView.class);
    target.textJoinLiveStream = Utils.findRequiredViewAsType(source, R.id.text_join_live_stream, "field 'textJoinLiveStream'", TextView.class);
    target.textViewRecording = Utils.findRequiredViewAsType(source, R.id.text_view_recording, "field 'textViewRecording'", TextView.class);
    target.viewStreamNest = Utils.findRequiredViewAsType(source, R.id.view_stream_nest, "field 'viewStreamNest'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is set to null.
    AgendaDetailToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further unbind call throws at the check above instead
    // of running again.
    this.target = null;

    target.textTitle = null;
    target.multiStateFrameLayout = null;
    target.tabLayout = null;
    target.viewPagerTabs = null;
    target.viewTabContainer = null;
    target.textWatchOnDesktop = null;
    target.textJoinLiveStream = null;
    target.textViewRecording = null;
    target.viewStreamNest = null;
  }
}
