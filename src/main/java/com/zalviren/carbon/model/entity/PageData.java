package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Where the next page of a list is: a query to append to the list's path (such as
 * "?last_id=512"); empty or null on the last page.
 */
public class PageData {

    @SerializedName("next_url")
    private String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }
}
