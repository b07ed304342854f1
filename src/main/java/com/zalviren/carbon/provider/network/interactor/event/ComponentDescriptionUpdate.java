/*
 * Maps a received Description onto the component captured at construction through
 * EventInteractorImpl, then emits that component rather than the description.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Description;

import io.reactivex.functions.Function;

public final class ComponentDescriptionUpdate implements Function {
    public final Component component;

    public ComponentDescriptionUpdate(Component component) {
        this.component = component;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Component component = this.component;
        // Any other value type throws ClassCastException, which fails the stream.
        EventInteractorImpl.updateComponentDescription(component, (Description) obj);
        return component;
    }
}
