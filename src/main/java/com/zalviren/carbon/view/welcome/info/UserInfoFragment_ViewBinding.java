/*
 * ButterKnife binding. Construction looks up the MultiStateFrameLayout by id and assigns it to the
 * fragment, failing if the view is absent or of another type. unbind nulls that field and drops
 * the target.
 */
package com.zalviren.carbon.view.welcome.info;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutUserInfo, "field 'multiStateFrameLayoutUserInfo'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Unbinding twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutUserInfo = null;
  }
}
