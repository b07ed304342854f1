/*
 * Looks up the dialog's multi-state layout into the fragment when constructed and clears that
 * field again on unbind. The binding holds the fragment only until unbind, so a second unbind
 * finds it null and throws.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class AccessCodeDialogFragment_ViewBinding implements Unbinder {
  private AccessCodeDialogFragment target;

  @UiThread
  public AccessCodeDialogFragment_ViewBinding(final AccessCodeDialogFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutAccessCode = Utils.findRequiredViewAsType(source, R.id.multiStateFrameLayoutAccessCode, "field 'multiStateFrameLayoutAccessCode'", MultiStateFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessCodeDialogFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutAccessCode = null;
  }
}
