package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface CustomComponentListPresenter extends BaseListFragmentPresenter<Item, CustomComponentListView> {

    void executeCustomListComponent(long componentId);

    /**
     * Filters the list again a moment after the last call.
     */
    void executeOrder();
}
