/*
 * Gson fills the item from the "item" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Item;

/**
 * One item.
 */
public class ItemResponse extends BaseResponse {

    private Item item;

    public Item getItem() {
        return item;
    }
}
