package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton. It passes the same list on, as the identity functions of FirestoreInteractorImpl do.
 */
public final class ListLoadHandler implements Function<List, List> {
    public static final ListLoadHandler instance = new ListLoadHandler();

    private ListLoadHandler() {
    }

    @Override
    public final List apply(List list) throws Exception {
        return list;
    }
}
