/*
 * Connects the global search fragment to its layout with ButterKnife. Nine views go into fields,
 * and three image views get debounced clicks that call the fragment's handlers; unbind clears the
 * fields and removes the listeners.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class GlobalSearchToolbarFragment_ViewBinding implements Unbinder {
  private GlobalSearchToolbarFragment target;

  /**
   * Kept only so that unbind can detach the click listeners set here.
   */
  private View viewImageBack;
  private View viewImageFilter;
  private View viewImageOptions;

  @UiThread
  public GlobalSearchToolbarFragment_ViewBinding(final GlobalSearchToolbarFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing under source or the view is of another type, and the
    // message names the field.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.frameSearchHistory = Utils.findRequiredViewAsType(source, R.id.frame_search_history, "field 'frameSearchHistory'", FrameLayout.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.multiStateFrameLayoutGlobal = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_global, "field 'multiStateFrameLayoutGlobal'", MultiStateFrameLayout.class);
    // image_filter is bound here as a field and again below as a click target, so both refer to
    // the same view.
    target.imageFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'imageFilter'", ImageView.class);
    target.recyclerGlobalSearchList = Utils.findRequiredViewAsType(source, R.id.recycler_global_search_list, "field 'recyclerGlobalSearchList'", RecyclerView.class);
    target.viewOptionsAnchor = Utils.findRequiredViewAsType(source, R.id.view_options_anchor, "field 'viewOptionsAnchor'", View.class);
    target.viewPopupAnchor = Utils.findRequiredViewAsType(source, R.id.view_popup_anchor, "field 'viewPopupAnchor'", View.class);
    // Click targets are bound by id only; the handler methods take no arguments, so the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onImageBackClick'");
    viewImageBack = view;
    // The debouncing listener ignores taps that follow each other too quickly, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_filter, "method 'onImageFilterClick'");
    viewImageFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_options, "method 'onImageOptionsClick'");
    viewImageOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageOptionsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchToolbarFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.searchView = null;
    target.frameSearchHistory = null;
    target.multiStateFrameLayout = null;
    target.multiStateFrameLayoutGlobal = null;
    target.imageFilter = null;
    target.recyclerGlobalSearchList = null;
    target.viewOptionsAnchor = null;
    target.viewPopupAnchor = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewImageBack.setOnClickListener(null);
    viewImageBack = null;

    viewImageFilter.setOnClickListener(null);
    viewImageFilter = null;

    viewImageOptions.setOnClickListener(null);
    viewImageOptions = null;
  }
}
