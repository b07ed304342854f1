/*
 * Gson fills components from the "components" key of the envelope; the list is null when the key
 * is absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Component;

import java.util.List;

/**
 * An event's components.
 */
public class ComponentListResponse extends BaseResponse {

    private List<Component> components;

    public List<Component> getComponents() {
        return components;
    }
}
