/*
 * Maps a received LiveStream onto the captured component through
 * EventInteractorImpl.updateComponentLiveStream and emits the component, so downstream steps
 * receive the component rather than the stream data.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.LiveStream;

import io.reactivex.functions.Function;

public final class ComponentLiveStreamUpdate implements Function {
    public final Component component;

    public ComponentLiveStreamUpdate(Component component) {
        this.component = component;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Component component = this.component;
        // A value that is not a LiveStream throws ClassCastException.
        EventInteractorImpl.updateComponentLiveStream(component, (LiveStream) obj);
        return component;
    }
}
