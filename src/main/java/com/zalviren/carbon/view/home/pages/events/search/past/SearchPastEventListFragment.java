/*
 * The past-events tab of the search, identical to the upcoming tab except that isPast returns
 * true. initDagger injects the presenter through the search subcomponent after the base class's
 * own setup, and initPresenter hands it to the base class. Builder binds the shared result builder
 * to this class.
 */
package com.zalviren.carbon.view.home.pages.events.search.past;

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;

import javax.inject.Inject;

/**
 * The past events found by the search.
 */
public class SearchPastEventListFragment extends SearchResultListFragment {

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
        return true;
    }

    public static class Builder extends ResultBuilder<Builder, SearchPastEventListFragment> {

        @Override
        protected Class<SearchPastEventListFragment> initClass() {
            return SearchPastEventListFragment.class;
        }
    }
}
