/*
 * One component under the "component" key, decoded by Gson beside the envelope fields.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Component;

/**
 * One component.
 */
public class ComponentResponse extends BaseResponse {

    private Component component;

    public Component getComponent() {
        return component;
    }
}
