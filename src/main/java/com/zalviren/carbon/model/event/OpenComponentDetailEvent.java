package com.zalviren.carbon.model.event;

/**
 * Asks the event landing to open the detail page of a component of the given type.
 */
public class OpenComponentDetailEvent {

    private final int componentType;

    private final long componentId;

    public OpenComponentDetailEvent(int componentType, long componentId) {
        this.componentType = componentType;
        this.componentId = componentId;
    }

    public int getComponentType() {
        return componentType;
    }

    public long getComponentId() {
        return componentId;
    }
}
