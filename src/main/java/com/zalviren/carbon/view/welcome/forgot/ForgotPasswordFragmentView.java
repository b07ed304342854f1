/*
 * What the forgot-password presenter can call back; showSnackbar takes a string resource id, not
 * text.
 */
package com.zalviren.carbon.view.welcome.forgot;

import androidx.annotation.StringRes;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The forgot-password screen.
 */
public interface ForgotPasswordFragmentView extends BaseToolbarFragmentView {
    void showSnackbar(@StringRes int messageRes);
}
