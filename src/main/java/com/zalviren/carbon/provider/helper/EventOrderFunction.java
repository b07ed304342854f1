/*
 * RxJava mapping step. It casts its input to an ArrayList, orders it with
 * EventHelper.orderEventList using the stored reverse flag, and emits the same list object.
 */
package com.zalviren.carbon.provider.helper;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class EventOrderFunction implements Function {

    public final boolean reverse;

    public EventOrderFunction(boolean reverse) {
        super();
        this.reverse = reverse;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        ArrayList events = (ArrayList) o;
        EventHelper.orderEventList(reverse, events);
        return events;
    }
}
