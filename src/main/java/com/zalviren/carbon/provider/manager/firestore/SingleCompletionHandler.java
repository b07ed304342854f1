package com.zalviren.carbon.provider.manager.firestore;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Stateless singleton. It passes the same Single on, as the identity functions of FirestoreInteractorImpl do.
 */
public final class SingleCompletionHandler implements Function<Single, Single> {
    public static final SingleCompletionHandler instance = new SingleCompletionHandler();

    private SingleCompletionHandler() {
    }

    @Override
    public final Single apply(Single single) throws Exception {
        return single;
    }
}
