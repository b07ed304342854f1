package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.PageData;
import com.google.gson.annotations.SerializedName;

/**
 * A response that holds one page of a list, with where the next page is.
 */
public class BasePageDataResponse extends BaseResponse {

    @SerializedName("page_data")
    private PageData pageData;

    public PageData getPageData() {
        return pageData;
    }
}
