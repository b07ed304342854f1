/*
 * Looks up the state layout and the RecyclerView by id, writes them into ShakerResultFragment's
 * @BindView fields, and clears them again on unbind.
 */
package com.zalviren.carbon.view.home.pages.shake.list;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class ShakerResultFragment_ViewBinding implements Unbinder {
  private ShakerResultFragment target;

  @UiThread
  public ShakerResultFragment_ViewBinding(final ShakerResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type, so the layout must hold both
    // ids.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_shaker_result, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerShakerResult = Utils.findRequiredViewAsType(source, R.id.recycler_shaker_result, "field 'recyclerShakerResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakerResultFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerShakerResult = null;
  }
}
