/*
 * Butter Knife binding for QrToolbarFragment: the constructor finds six views and stores them in
 * the fragment. They are the state layout, the QR and avatar images and three text views. unbind
 * clears those fields and can run only once.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class QrToolbarFragment_ViewBinding implements Unbinder {
  private QrToolbarFragment target;

  @UiThread
  public QrToolbarFragment_ViewBinding(final QrToolbarFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or its view has another type,
    // and puts the quoted field name into the error.
    target.msflQr = Utils.findRequiredViewAsType(source, R.id.msfl_qr, "field 'msflQr'", MultiStateFrameLayout.class);
    target.imageQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'imageQr'", ImageView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'textCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrToolbarFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the fragment object lives on; the
    // fragment must not use them after unbind.
    target.msflQr = null;
    target.imageQr = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
  }
}
