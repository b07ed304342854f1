package com.zalviren.carbon.view.home.pages.events.search;

import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

public interface SearchFragmentPresenter extends BaseFragmentPresenter<SearchFragmentView> {
    /**
     * Starts a search for the query in every result tab.
     */
    void search(String query);
}
