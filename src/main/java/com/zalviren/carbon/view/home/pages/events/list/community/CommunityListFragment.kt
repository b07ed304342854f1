/*
 * Shows community events through the shared event-list fragment, using EventListAdapter and an
 * injected presenter. When loading fails or returns no data, the fragment removes itself instead
 * of showing an error or empty state. Because of this, the community section stays on screen only
 * while it has events.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class CommunityListFragment : EventListFragment<EventListAdapter,
        CommunityListView, CommunityListPresenter>(), CommunityListView {

    @Inject
    lateinit var presenterCommunityList: CommunityListPresenter

    override fun initDagger() {
        super.initDagger()
        // Fills presenterCommunityList. initPresenter returns this lateinit field, so reading it
        // before injection would throw.
        eventsSubComponent.inject(this)
    }

    override fun initLayoutId() = R.layout.fragment_community_list

    override fun initMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout

    override fun onErrorState() {
        removeSelf()
    }

    override fun onNoDataState() {
        removeSelf()
    }

    override fun initPresenter() = presenterCommunityList

    override fun initRecyclerAdapter() = EventListAdapter(itemClickListener)

    override fun initBaseView() = this

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class Builder : EventListFragment.EventListBuilder<Builder, CommunityListFragment>() {

        override fun initClass() = CommunityListFragment::class.java
    }
}
