package com.zalviren.carbon.view.home.pages.events.search;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface SearchFragmentPresenter extends BaseToolbarFragmentPresenter<SearchFragmentView> {
    /**
     * Starts a search for the query in every result tab.
     */
    void search(String query);
}
