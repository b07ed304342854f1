/*
 * Info page under a toolbar with two buttons that open web pages in a custom tab. One opens a
 * fixed use-the-app page; the other opens a refer page whose link comes from EventHelper, with a
 * string-resource fallback. Both dependencies are injected in initDagger through the events
 * sub-component of HomeActivity's controller component, so that component must exist when this
 * fragment initialises. The refer button also logs a telemetry event before opening.
 */
package com.zalviren.carbon.view.event.learnmore

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

import javax.inject.Inject

/**
 * About the app: use it for one's own event, or refer it to others.
 */
class LearnMoreToolbarFragment : SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>(), BaseToolbarFragmentView {

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Fills openUriProvider and telemetry; both are lateinit, so the click handlers would throw if
     * this did not run first.
     */
    override fun initDagger() {
        super.initDagger()
        HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule()).inject(this)
    }

    override fun initLayoutId(): Int = R.layout.fragment_learn_more_toolbar

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.events_demo_popup_title)

    override fun initNavigationIconRes(): Int = R.drawable.ic_arrow_back

    /**
     * After the base handling, the back arrow closes the page through activityBackPress.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.buttonUseApp).setOnClickListener {
            openUriProvider.openUrlWithCustomTab(ResourceHelper.getString(R.string.events_use_socio_url))
        }
        view.findViewById<Button>(R.id.buttonReferApp).setOnClickListener { openReferPage() }
    }

    /**
     * The refer link of the signed-in user, or the general one.
     */
    private fun openReferPage() {
        var url = EventHelper.getReferUrl()
        // When isNotEmpty says no, the general refer URL from the string resources is used
        // instead.
        if (!TextUtilsFrame.isNotEmpty(url)) {
            url = ResourceHelper.getString(R.string.events_refer_socio_url)
        }
        // Logged on every refer tap, whichever URL ends up opened.
        telemetry.trackAppRefer()
        openUriProvider.openUrlWithCustomTab(url)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, LearnMoreToolbarFragment>() {

        override fun initClass(): Class<LearnMoreToolbarFragment> = LearnMoreToolbarFragment::class.java
    }
}
