package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter

/**
 * Presenter of the communities list.
 */
interface CommunityListPresenter : EventListPresenter<CommunityListView>
