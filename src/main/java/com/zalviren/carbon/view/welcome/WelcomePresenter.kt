/*
 * The calls the welcome screen makes on its presenter: the email step, four login routes (Google,
 * Facebook, LinkedIn and SSO), and forwarding of activity results.
 */
package com.zalviren.carbon.view.welcome

import android.content.Intent
import com.drarerex.frame.view.activity.BaseActivityPresenter

interface WelcomePresenter : BaseActivityPresenter<WelcomeView> {

    fun continueWithEmail(email: String)

    fun loginWithGoogle()

    fun loginWithFacebook()

    fun loginWithLinkedIn()

    fun loginWithSSO()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
