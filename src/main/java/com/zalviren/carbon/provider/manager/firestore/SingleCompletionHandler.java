package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Stateless singleton. It runs FirestoreInteractorImpl.access$5000 and passes the same Single on.
 */
public final class SingleCompletionHandler implements Function<Single, Single> {
    public static final SingleCompletionHandler instance = new SingleCompletionHandler();

    private SingleCompletionHandler() {
    }

    @Override
    public final Single apply(Single single) throws Exception {
        FirestoreInteractorImpl.access$5000(single);
        return single;
    }
}
