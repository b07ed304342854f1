/*
 * Stateless RxJava mapping step, shared through one instance. It passes an ArrayList to
 * EventHelper.sortEventList and emits that same list object.
 */
package com.zalviren.carbon.provider.helper;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class EventSortFunction implements Function {

    public static final EventSortFunction INSTANCE = new EventSortFunction();

    private EventSortFunction() {
        super();
    }

    @Override
    public final Object apply(Object o) throws Exception {
        ArrayList events = (ArrayList) o;
        EventHelper.sortEventList(events);
        return events;
    }
}
