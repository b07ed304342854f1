/*
 * Gson fills the overview from the "description" key; it stays null when the back end omits it.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Description;

/**
 * An event's overview.
 */
public class DescriptionResponse extends BaseResponse {

    private Description description;

    public Description getDescription() {
        return description;
    }
}
