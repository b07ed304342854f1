package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.model.entity.Event;

import io.reactivex.functions.Function;

/**
 * Function that ignores its input and always returns the event it was built with.
 */
public final class JoinedEventFunction implements Function {
    public final Event event;

    public JoinedEventFunction(Event event) {
        this.event = event;
    }

    // Emits the joined event in place of the user returned by the join call
    @Override
    public final Object apply(Object obj) throws Exception {
        return this.event;
    }
}
