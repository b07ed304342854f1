/*
 * A list presenter over SocialAccount rows for FollowUsListView, with one extra call that takes a
 * component id.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import com.zalviren.carbon.model.entity.SocialAccount;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface FollowUsListPresenter extends BaseListFragmentPresenter<SocialAccount, FollowUsListView> {

    void executeFollowUsList(long componentId);
}
