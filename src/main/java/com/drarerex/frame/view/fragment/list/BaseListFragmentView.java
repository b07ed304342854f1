/*
 * The calls a list presenter makes on its screen: replace the shown items, add pages at the end or
 * start, update or remove one item, and read the items and their count. The checkEmpty overloads
 * choose whether an empty result shows the no-data state.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentView;

import java.util.ArrayList;

public interface BaseListFragmentView<T> extends BaseFragmentView {
    void addItemList(ArrayList<T> itemList);

    void fillItemList(ArrayList<T> itemList);

    void fillItemList(ArrayList<T> itemList, boolean checkEmpty);

    void addItemList(ArrayList<T> itemList, boolean checkEmpty);

    void addItemListToStart(ArrayList<T> itemList);

    void addItemListToStart(ArrayList<T> itemList, boolean checkEmpty);

    int getItemCount();

    void notifyAdapter();

    ArrayList<T> getItemList();

    boolean updateItem(Object item);

    boolean updateItem(Object item, boolean isRemoved);
}
