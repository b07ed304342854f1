/*
 * The screen side of the welcome flow: the presenter sends it on to one of three steps, which are
 * password, user info form or splash.
 */
package com.zalviren.carbon.view.welcome

import com.zalviren.carbon.model.entity.ProviderInfo
import com.drarerex.frame.view.activity.BaseActivityView

interface WelcomeView : BaseActivityView {

    fun goToPassword(email: String, isSignUp: Boolean)

    fun goToUserInfo(providerInfo: ProviderInfo)

    fun goToSplash()
}
