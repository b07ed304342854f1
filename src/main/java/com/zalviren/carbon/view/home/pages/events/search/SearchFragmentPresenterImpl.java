package com.zalviren.carbon.view.home.pages.events.search;

import com.zalviren.carbon.model.event.SearchQueryEvent;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

/**
 * The result tabs each listen for the query on the event bus and search their own event type.
 */
public class SearchFragmentPresenterImpl extends BaseFragmentPresenterImpl<SearchFragmentView>
        implements SearchFragmentPresenter {

    @Override
    public void search(String query) {
        eventBusManager.post(new SearchQueryEvent(query));
    }
}
