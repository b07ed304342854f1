/*
 * Binds an AccountAddFragment's state layout and its list by id under the given source view, and
 * clears both on unbind, which may run only once.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;

public class AccountAddFragment_ViewBinding implements Unbinder {
  private AccountAddFragment target;

  @UiThread
  public AccountAddFragment_ViewBinding(AccountAddFragment target, View source) {
    this.target = target;

    // Other screens use this same id, but the lookup stays inside source, so it finds this
    // fragment's own view; a missing view fails and names the quoted field.
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recyclerList, "field 'recyclerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled here, a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerList = null;
  }
}
