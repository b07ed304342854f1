package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton. It passes the same list on, as the identity functions of FirestoreInteractorImpl do.
 */
public final class ListCompletionHandler implements Function<List, List> {
    public static final ListCompletionHandler instance = new ListCompletionHandler();

    private ListCompletionHandler() {
    }

    @Override
    public final List apply(List list) throws Exception {
        return list;
    }
}
