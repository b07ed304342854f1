/*
 * Stateless singleton mapper that passes each received list to EventInteractorImpl.refreshEvents
 * and then re-emits the same list object.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import io.reactivex.functions.Function;

import java.util.List;

public final class EventListRefresher implements Function {
    public static final EventListRefresher INSTANCE = new EventListRefresher();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private EventListRefresher() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List list = (List) obj;
        EventInteractorImpl.refreshEvents(list);
        return list;
    }
}
