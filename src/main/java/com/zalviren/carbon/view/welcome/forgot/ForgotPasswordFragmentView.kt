package com.zalviren.carbon.view.welcome.forgot

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The forgot-password screen; its presenter uses only the base view's snackbar and back press.
 */
interface ForgotPasswordFragmentView : BaseToolbarFragmentView
