/*
 * Community list view contract; it adds nothing to EventListView.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.view.home.pages.events.list.EventListView

interface CommunityListView : EventListView
