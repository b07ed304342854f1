/*
 * Maps a received WebItem onto the captured component through
 * EventInteractorImpl.updateComponentWebItem and emits the component, so downstream steps receive
 * the component rather than the item.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.WebItem;

import io.reactivex.functions.Function;

public final class ComponentWebItemUpdate implements Function {
    public final Component component;

    public ComponentWebItemUpdate(Component component) {
        this.component = component;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Component component = this.component;
        // A value that is not a WebItem throws ClassCastException.
        EventInteractorImpl.updateComponentWebItem(component, (WebItem) obj);
        return component;
    }
}
