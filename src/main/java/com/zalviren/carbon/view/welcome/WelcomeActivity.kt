package com.zalviren.carbon.view.welcome

import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Host of the welcome screens, which open in R.id.frameWelcomeOuter.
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

    class Builder : BaseActivity.CoreBuilder<Builder, WelcomeActivity>() {

        override fun initClass(): Class<WelcomeActivity> = WelcomeActivity::class.java
    }
}
