/*
 * The upcoming-events tab of the search, identical to the past tab except that isPast returns
 * false. initDagger injects the presenter through the search subcomponent after the base class's
 * own setup, and initPresenter hands it to the base class. Builder binds the shared result builder
 * to this class.
 */
package com.zalviren.carbon.view.home.pages.events.search.upcoming;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import javax.inject.Inject;

/**
 * The upcoming events found by the search.
 */
public class SearchUpcomingEventListFragment extends SearchResultListFragment {

    @Inject
    protected SearchResultPresenter presenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        getSearchSubComponent().inject(this);
    }

    @Override
    protected SearchResultPresenter initPresenter() {
        return presenter;
    }

    @Override
    public boolean isPast() {
        return false;
    }

    public static class Builder extends ResultBuilder<Builder, SearchUpcomingEventListFragment> {

        @Override
        protected Class<SearchUpcomingEventListFragment> initClass() {
            return SearchUpcomingEventListFragment.class;
        }
    }
}
