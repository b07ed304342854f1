/*
 * Carries an item and the user's exchange with it in one answer, so both come from a single call;
 * each is null when its key is absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.google.gson.annotations.SerializedName;

/**
 * An item with the user's exchange with it.
 */
public class BaseItemWithExchangeResponse extends BaseResponse {

    private Item item;

    /**
     * The JSON key is item_exchange, not the field name.
     */
    @SerializedName("item_exchange")
    private ItemExchange itemExchange;

    public Item getItem() {
        return item;
    }

    public ItemExchange getItemExchange() {
        return itemExchange;
    }
}
