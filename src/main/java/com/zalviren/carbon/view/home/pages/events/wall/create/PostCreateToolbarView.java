/*
 * Calls the post-create presenter may make on its screen: hand over a photo URL and reach the
 * hosting base activity.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface PostCreateToolbarView extends BaseToolbarFragmentView {

    void setPhotoUrl(String photoUrl);

    BaseActivity getBaseActivity();
}
