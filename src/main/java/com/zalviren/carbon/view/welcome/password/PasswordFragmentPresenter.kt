package com.zalviren.carbon.view.welcome.password

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface PasswordFragmentPresenter : BaseToolbarFragmentPresenter<PasswordFragmentView> {
    /**
     * Hands the email and password on to the welcome host, to log in or to sign up.
     */
    fun executeFirebase(email: String, password: String, isSignUp: Boolean)
}
