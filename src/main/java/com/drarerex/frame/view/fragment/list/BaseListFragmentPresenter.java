package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

/**
 * A list screen's presenter, which loads the list page by page.
 */
public interface BaseListFragmentPresenter<T, V extends BaseListFragmentView<T>> extends BaseFragmentPresenter<V> {
    void initItemList();

    void refresh();

    void loadMore();

    int getPageCount();

    boolean isMoreDataFinished();

    void activityBackPressDelayed();
}
