/*
 * Mapping step for lists that routes through EventInteractorImpl.updateComponentListA; the same
 * component object is returned on every emission, so repeated lists keep updating one instance.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;

import io.reactivex.functions.Function;

import java.util.List;

/** Applies the received list to the captured component and emits the component. */
public final class ComponentListUpdateA implements Function {
    public final Component component;

    public ComponentListUpdateA(Component component) {
        this.component = component;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Component component = this.component;
        // The raw List cast accepts any element type; a non-List value throws ClassCastException.
        EventInteractorImpl.updateComponentListA(component, (List) obj);
        return component;
    }
}
