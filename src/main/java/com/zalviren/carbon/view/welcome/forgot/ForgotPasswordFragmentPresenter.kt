/*
 * Presenter contract of the forgot-password screen: it starts a reset for a given email.
 */
package com.zalviren.carbon.view.welcome.forgot

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface ForgotPasswordFragmentPresenter : BaseToolbarFragmentPresenter<ForgotPasswordFragmentView> {
    fun executeResetPassword(email: String)
}
