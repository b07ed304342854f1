/*
 * Maps a received QrItem onto the captured component through
 * EventInteractorImpl.updateComponentQrItem and emits the component, so downstream steps receive
 * the component rather than the item.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.QrItem;

import io.reactivex.functions.Function;

public final class ComponentQrItemUpdate implements Function {
    public final Component component;

    public ComponentQrItemUpdate(Component component) {
        this.component = component;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Component component = this.component;
        // A value that is not a QrItem throws ClassCastException.
        EventInteractorImpl.updateComponentQrItem(component, (QrItem) obj);
        return component;
    }
}
