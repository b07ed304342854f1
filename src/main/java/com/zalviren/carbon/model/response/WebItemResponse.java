/*
 * One web item, read from the web_item key; it is null when the back end sends none.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.WebItem;
import com.google.gson.annotations.SerializedName;

/**
 * A component's web item.
 */
public class WebItemResponse extends BaseResponse {

    @SerializedName("web_item")
    private WebItem webItem;

    public WebItem getWebItem() {
        return webItem;
    }
}
