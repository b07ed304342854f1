/*
 * Presenter contract for ItemListFragment's item list, adding executeOrder to the base list
 * presenter.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface ItemListPresenter extends BaseListFragmentPresenter<Item, ItemListView> {

    void executeOrder();
}
