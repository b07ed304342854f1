/*
 * Presenter contract for the post-create toolbar screen: it adds two photo-source actions and a
 * post submission, keyed by event and component ids, to the base toolbar presenter.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface PostCreateToolbarPresenter extends BaseToolbarFragmentPresenter<PostCreateToolbarView> {

    void takePhoto();

    void chooseFromLibrary();

    void createPost(long eventId, long componentId, String caption, String photoUrl);
}
