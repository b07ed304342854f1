package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton. It runs FirestoreInteractorImpl.access$5100 and passes the same list on.
 */
public final class ListCompletionHandler implements Function<List, List> {
    public static final ListCompletionHandler instance = new ListCompletionHandler();

    private ListCompletionHandler() {
    }

    @Override
    public final List apply(List list) throws Exception {
        FirestoreInteractorImpl.access$5100(list);
        return list;
    }
}
