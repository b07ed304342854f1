package com.zalviren.carbon.view.home.pages.shake.list;

import com.zalviren.carbon.model.base.ShakerResultItem;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import java.util.List;

public interface ShakerResultPresenter extends BaseListFragmentPresenter<ShakerResultItem, ShakerResultView> {

    /**
     * Lists the users who shook in the same room, under a header.
     */
    void fetchShakerResults(List<Long> userIds);

    /**
     * Sends the user a connection request.
     */
    void addConnection(long userId);
}
