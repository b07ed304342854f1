package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.User
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface UserInfoFragmentPresenter : BaseToolbarFragmentPresenter<UserInfoFragmentView> {
    fun chooseFromLibrary()

    fun takePhoto()

    fun retrieveFromFacebook()

    fun retrieveFromLinkedIn()

    /**
     * Saves the profile fields of an existing account.
     */
    fun update(newUser: User)

    /**
     * Signs in with the provider, creates the account and loads the session.
     */
    fun continueSignUp(newUser: User, providerInfo: ProviderInfo)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
