package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton. It runs FirestoreInteractorImpl.access$4900 and passes the same list on.
 */
public final class ListLoadHandler implements Function<List, List> {
    public static final ListLoadHandler instance = new ListLoadHandler();

    private ListLoadHandler() {
    }

    @Override
    public final List apply(List list) throws Exception {
        FirestoreInteractorImpl.access$4900(list);
        return list;
    }
}
