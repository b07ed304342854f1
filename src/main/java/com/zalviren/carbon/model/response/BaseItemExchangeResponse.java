package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.ItemExchange;
import com.google.gson.annotations.SerializedName;

/**
 * The user's exchange (bookmark, note, rating) with an item.
 */
public class BaseItemExchangeResponse extends BaseResponse {

    @SerializedName("item_exchange")
    private ItemExchange itemExchange;

    public ItemExchange getItemExchange() {
        return itemExchange;
    }
}
