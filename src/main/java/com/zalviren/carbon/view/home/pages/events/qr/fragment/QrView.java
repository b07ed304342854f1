/*
 * The QR page as its presenter drives it: it shows a QR drawable and toasts given by string
 * resource id.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment;

import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface QrView extends BaseToolbarFragmentView {

    void fillQr(Drawable qrDrawable);

    void showToast(@StringRes int messageResId);
}
