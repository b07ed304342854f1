/*
 * Passes a received Boolean flag, with the event captured at construction, to
 * EventInteractorImpl.updateEventFlag and emits that event.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Event;

import io.reactivex.functions.Function;

public final class EventFlagUpdate implements Function {
    public final Event event;

    public EventFlagUpdate(Event event) {
        this.event = event;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Event event = this.event;
        // A non-Boolean value throws ClassCastException and fails the stream.
        EventInteractorImpl.updateEventFlag(event, (Boolean) obj);
        return event;
    }
}
