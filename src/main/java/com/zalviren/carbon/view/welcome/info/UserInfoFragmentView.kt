package com.zalviren.carbon.view.welcome.info

import com.zalviren.carbon.model.entity.User
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The sign-up and profile form.
 */
interface UserInfoFragmentView : BaseToolbarFragmentView {
    fun goBack()

    fun setPhotoUrl(photoUrl: String?)

    fun fillUserInfo(user: User?)

    fun goToSplash()
}
