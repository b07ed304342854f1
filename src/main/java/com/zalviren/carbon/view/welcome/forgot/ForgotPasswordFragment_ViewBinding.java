/*
 * ButterKnife binding. Construction finds the MultiStateFrameLayout by id in the source view and
 * stores it on the fragment, and findRequiredViewAsType fails if that id is missing or has another
 * type. unbind clears both the fragment's field and the binding's own target.
 */
package com.zalviren.carbon.view.welcome.forgot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutForgotPassword = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutForgotPassword, "field 'multiStateFrameLayoutForgotPassword'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutForgotPassword = null;
  }
}
