/*
 * Fills a post-create toolbar fragment's presenter field from a Dagger provider. injectMembers
 * asks the provider for a value on each call, while the static injectPresenter lets other
 * injection code assign a presenter it already holds.
 */
package com.zalviren.carbon.view.home.pages.events.wall.create;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostCreateToolbarFragment_MembersInjector implements MembersInjector<PostCreateToolbarFragment> {
  private final Provider<PostCreateToolbarPresenter> presenterProvider;

  public PostCreateToolbarFragment_MembersInjector(Provider<PostCreateToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PostCreateToolbarFragment> create(Provider<PostCreateToolbarPresenter> presenterProvider) {
    return new PostCreateToolbarFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PostCreateToolbarFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PostCreateToolbarFragment instance, PostCreateToolbarPresenter presenter) {
    // The field is written directly from this class, so the fragment's presenter field cannot be
    // private.
    instance.presenter = presenter;
  }
}
