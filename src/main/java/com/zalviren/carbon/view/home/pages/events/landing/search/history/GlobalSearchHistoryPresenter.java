package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import com.zalviren.carbon.model.entity.SearchHistory;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface GlobalSearchHistoryPresenter extends BaseListFragmentPresenter<SearchHistory, GlobalSearchHistoryView> {
    /**
     * Shows the event's past queries, newest first, and keeps them live.
     */
    void executeHistory(long eventId);

    void removeSearchHistoryItem(SearchHistory item);
}
