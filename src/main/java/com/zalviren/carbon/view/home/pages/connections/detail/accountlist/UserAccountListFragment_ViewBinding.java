/*
 * Looks up UserAccountListFragment's state layout and recycler view by id in the inflated source,
 * checking each view's type and throwing if one is missing, and clears both fields on unbind.
 * unbind drops the target reference before it clears anything, so a second call throws
 * IllegalStateException instead of running again.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class UserAccountListFragment_ViewBinding implements Unbinder {
  private UserAccountListFragment target;

  @UiThread
  public UserAccountListFragment_ViewBinding(final UserAccountListFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout_user_account_list, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerUserAccountList = Utils.findRequiredViewAsType(source, R.id.recycler_user_account_list, "field 'recyclerUserAccountList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerUserAccountList = null;
  }
}
