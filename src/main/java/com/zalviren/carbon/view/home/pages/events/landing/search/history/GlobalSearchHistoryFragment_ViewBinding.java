/*
 * Connects the three view fields of GlobalSearchHistoryFragment to its layout and nulls them on
 * unbind. The constructor finds each view by id under source and casts it to the field's type.
 * Butter Knife's findRequiredViewAsType throws when an id is missing, naming the field from its
 * description. The binding works once only: a second unbind throws.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class GlobalSearchHistoryFragment_ViewBinding implements Unbinder {
  private GlobalSearchHistoryFragment target;

  @UiThread
  public GlobalSearchHistoryFragment_ViewBinding(final GlobalSearchHistoryFragment target, View source) {
    this.target = target;

    target.multiStateSearchHistory = Utils.findRequiredViewAsType(source, R.id.multiStateSearchHistory, "field 'multiStateSearchHistory'", MultiStateFrameLayout.class);
    target.recyclerHistoryList = Utils.findRequiredViewAsType(source, R.id.recyclerHistoryList, "field 'recyclerHistoryList'", RecyclerView.class);
    target.frameSearchOuter = Utils.findRequiredViewAsType(source, R.id.frameSearchOuter, "field 'frameSearchOuter'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later unbind finds null and fails
    // the check above.
    this.target = null;

    target.multiStateSearchHistory = null;
    target.recyclerHistoryList = null;
    target.frameSearchOuter = null;
  }
}
