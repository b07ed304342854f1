/*
 * Binds the carousel's RecyclerView into a BannersFragment and releases it. The constructor looks
 * the view up by id as a required view, and unbind clears the field and may run only once.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class BannersFragment_ViewBinding implements Unbinder {
  private BannersFragment target;

  @UiThread
  public BannersFragment_ViewBinding(final BannersFragment target, View source) {
    this.target = target;

    target.recyclerBanners = Utils.findRequiredViewAsType(source, R.id.recycler_banners, "field 'recyclerBanners'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannersFragment target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerBanners = null;
  }
}
