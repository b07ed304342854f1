package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Item;

import java.util.List;

/**
 * A page of a component's items.
 */
public class ItemsResponse extends BasePageDataResponse {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
