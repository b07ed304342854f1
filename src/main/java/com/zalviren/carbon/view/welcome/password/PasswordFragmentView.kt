package com.zalviren.carbon.view.welcome.password

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The password step of the welcome flow; its presenter calls nothing back on it.
 */
interface PasswordFragmentView : BaseToolbarFragmentView
