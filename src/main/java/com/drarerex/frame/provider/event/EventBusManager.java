package com.drarerex.frame.provider.event;

import com.drarerex.frame.provider.helper.Logger;
import com.google.common.eventbus.EventBus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's event bus (Guava): receivers register and get the posted events in their
 * {@code @Subscribe} methods. Registering twice, or unregistering what is not registered, is
 * ignored.
 */
public class EventBusManager {

    private static final String TAG = "EventBusManager";
    private final EventBus eventBus = new EventBus(TAG);
    private final Set<Object> registered = Collections.newSetFromMap(new WeakHashMap<>());

    public synchronized void register(Object receiver) {
        if (registered.add(receiver)) {
            eventBus.register(receiver);
        }
    }

    public synchronized void unregister(Object receiver) {
        if (registered.remove(receiver)) {
            eventBus.unregister(receiver);
        }
    }

    public void post(Object event) {
        Logger.d(TAG, "post: " + event);
        eventBus.post(event);
    }
}
