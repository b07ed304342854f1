/*
 * Stateless singleton mapper that hands each received list to EventInteractorImpl.removeEvents and
 * then re-emits the same list object.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import io.reactivex.functions.Function;

import java.util.List;

public final class EventListCleaner implements Function {
    public static final EventListCleaner INSTANCE = new EventListCleaner();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private EventListCleaner() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List list = (List) obj;
        EventInteractorImpl.removeEvents(list);
        return list;
    }
}
