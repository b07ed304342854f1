/*
 * Declares the presenter contract for a wall post detail screen: loading a post by id, liking,
 * commenting on, deleting and reporting it, adding or removing a user connection, and navigating,
 * on top of the toolbar fragment presenter's attach and detach lifecycle.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import com.zalviren.carbon.model.entity.Post;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public interface WallPostDetailPresenter extends BaseToolbarFragmentPresenter<WallPostDetailView> {

  void activityBackPressDelayed();

  void addConnection(long userId);

  void fetchPost(long postId);

  void deletePost(final long userId, Post post);

  void openMeWithEdit();

  void postComment(final long userId, final Post post, String comment);

  void removeConnection(final long userId);

  void reportPost(final long userId, Post post);

  void updateLikeStatus(final long userId, final Post post);

  @Override
  void attachView(WallPostDetailView view, CompositeDisposable compositeDisposable);

  @Override
  void detachView(boolean retainInstance);
}
