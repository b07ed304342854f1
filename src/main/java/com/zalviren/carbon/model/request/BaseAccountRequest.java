package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that adds or updates one of the user's social accounts.
 */
public class BaseAccountRequest {

    @SerializedName("type_id")
    private int typeId;

    private String detail;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
