/*
 * ButterKnife binding for PollingListFragment: the constructor finds the multi-state layout under
 * R.id.frame_vertical and the list under R.id.recycler_vertical and stores them, and unbind nulls
 * both. A missing or wrongly typed view makes findRequiredViewAsType throw.
 */
package com.zalviren.carbon.view.event.polling;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class PollingListFragment_ViewBinding implements Unbinder {
  private PollingListFragment target;

  @UiThread
  public PollingListFragment_ViewBinding(PollingListFragment target, View source) {
    this.target = target;

    target.msflPollingList = Utils.findRequiredViewAsType(source, R.id.frame_vertical, "field 'msflPollingList'", MultiStateFrameLayout.class);
    target.recyclerPollingList = Utils.findRequiredViewAsType(source, R.id.recycler_vertical, "field 'recyclerPollingList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PollingListFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflPollingList = null;
    target.recyclerPollingList = null;
  }
}
