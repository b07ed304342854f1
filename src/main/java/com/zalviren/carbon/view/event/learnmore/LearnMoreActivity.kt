/*
 * Activity that shows LearnMoreToolbarFragment in frameLearnMore; its Builder only names the class
 * to start.
 */
package com.zalviren.carbon.view.event.learnmore

import android.os.Bundle

import com.zalviren.carbon.R
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

/**
 * Hosts the page about the app that the events home's info action opens.
 */
class LearnMoreActivity : SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>() {

    override fun initLayoutId(): Int = R.layout.activity_learn_more

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only on first creation; after recreation the fragment manager brings back the existing
        // fragment, so a new one is needed only the first time.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frameLearnMore, LearnMoreToolbarFragment.Builder().build())
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, LearnMoreActivity>() {

        override fun initClass(): Class<LearnMoreActivity> = LearnMoreActivity::class.java
    }
}
