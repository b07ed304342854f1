/*
 * Stateless RxJava mapping step, shared through one instance. It passes an ArrayList to
 * EventHelper.prepareEventList and emits that same list object.
 */
package com.zalviren.carbon.provider.helper;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class EventPrepareFunction implements Function {

    public static final EventPrepareFunction INSTANCE = new EventPrepareFunction();

    private EventPrepareFunction() {
        super();
    }

    @Override
    public final Object apply(Object o) throws Exception {
        ArrayList events = (ArrayList) o;
        EventHelper.prepareEventList(events);
        return events;
    }
}
