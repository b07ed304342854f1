/*
 * Adds to the base list view the callback the presenter uses to word the empty-state text.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface FollowUsListView extends BaseListFragmentView<SocialAccount> {

    void setNoDataText(Component component);
}
