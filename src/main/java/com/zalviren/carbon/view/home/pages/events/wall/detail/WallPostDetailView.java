/*
 * Callbacks the wall post detail presenter uses on its screen: read the current post, fill or
 * refresh its detail, clear the comment input, return home and reach the base activity.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import com.zalviren.carbon.model.entity.Post;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface WallPostDetailView extends BaseToolbarFragmentView {

    Post getPost();

    void setupPostDetail(Post post);

    void updatePostDetail(Post post);

    void clearCommentInput();

    void goToHome();

    BaseActivity getBaseActivity();
}
