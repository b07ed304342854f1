/*
 * Welcome screen that collects an email or starts a social or SSO sign-in, all handed to the
 * presenter. Dagger injects the presenter from the app component before initPresenter returns it.
 * Each button forwards to one presenter call, and the presenter answers through goToPassword,
 * goToUserInfo or goToSplash. Activity results are passed on to the presenter, and the follow-up
 * screens are stacked through addFragment.
 */
package com.zalviren.carbon.view.welcome

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.zalviren.carbon.view.welcome.info.UserInfoFragment
import com.zalviren.carbon.view.welcome.password.PasswordFragment
import com.google.android.material.textfield.TextInputLayout
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.FragmentTransactionUtil
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Host of the welcome screens: the email step and the social sign-ins; the screens that follow
 * open in R.id.frameWelcomeOuter.
 */
class WelcomeActivity : BaseActivity<WelcomeView, WelcomePresenter>(), WelcomeView {

    @Inject
    lateinit var presenterWelcome: WelcomePresenter

    override fun initDagger() {
        super.initDagger()
        CarbonApp.getInstance().appComponent.inject(this)
    }

    override fun initLayoutId(): Int = R.layout.activity_welcome

    override fun initMultiStateLayout(): MultiStateFrameLayout = findViewById(R.id.multiStateFrameLayoutWelcome)

    override fun initPresenter(): WelcomePresenter = presenterWelcome

    override fun initBaseView(): WelcomeView = this

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventHelper.initAppLogoForWelcome(this, findViewById(R.id.imageAppLogo))
        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            // The text is trimmed before the check, so surrounding spaces neither fail validation
            // nor reach the presenter. An invalid email only sets the error on the input layout
            // and calls nothing.
            val email = findViewById<EditText>(R.id.textInputEmail).text.toString().trim()
            if (EmailChecker.isValidEmail(email)) presenterWelcome.continueWithEmail(email)
            else findViewById<TextInputLayout>(R.id.textInputLayoutEmail).error = getString(R.string.valid_email_error)
        }
        findViewById<Button>(R.id.btnGoogle).setOnClickListener { presenterWelcome.loginWithGoogle() }
        findViewById<Button>(R.id.btnFacebook).setOnClickListener { presenterWelcome.loginWithFacebook() }
        findViewById<Button>(R.id.btnLinkedIn).setOnClickListener { presenterWelcome.loginWithLinkedIn() }
        findViewById<Button>(R.id.btnSSO).setOnClickListener { presenterWelcome.loginWithSSO() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded after the base handling, so the presenter sees every result this
        // activity receives.
        presenterWelcome.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the password step for the given email; isSignUp is passed unchanged to the fragment's
     * Builder.
     */
    override fun goToPassword(email: String, isSignUp: Boolean) =
            addFragment(PasswordFragment.Builder().email(email).isSignUp(isSignUp).build())

    override fun goToUserInfo(providerInfo: ProviderInfo) =
            addFragment(UserInfoFragment.Builder().providerInfo(providerInfo).formMode(1).build())

    override fun goToSplash() = SplashScreenActivity.Builder().clearTask(true).start(this)

    /**
     * Opens the screen above the current ones; back removes it.
     */
    private fun addFragment(fragment: Fragment) {
        // The same tag names both the fragment and its back-stack entry. commitAllowingStateLoss
        // lets the commit go through even after the activity's state is saved, but the change can
        // then be lost if the activity is recreated.
        FragmentTransactionUtil.beginTransaction(supportFragmentManager, fragment)
                .add(R.id.frameWelcomeOuter, fragment, getFragmentTag(fragment))
                .addToBackStack(getFragmentTag(fragment))
                .commitAllowingStateLoss()
    }

    class Builder : BaseActivity.CoreBuilder<Builder, WelcomeActivity>() {

        override fun initClass(): Class<WelcomeActivity> = WelcomeActivity::class.java
    }
}
