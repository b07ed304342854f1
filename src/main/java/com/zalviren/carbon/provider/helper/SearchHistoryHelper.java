package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.SearchHistory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The search queries saved for an event.
 */
public class SearchHistoryHelper {

    /**
     * The event's saved queries, newest first, live on the given Realm.
     */
    public static RealmResults<SearchHistory> getSearchHistoryListFromRealm(Realm realm, long eventId) {
        return realm.where(SearchHistory.class)
                .equalTo("eventId", eventId)
                .sort("searchDate", Sort.DESCENDING)
                .findAll();
    }
}
