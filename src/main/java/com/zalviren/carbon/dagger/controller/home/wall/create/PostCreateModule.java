/*
 * Binds the post-creation toolbar presenter for PostCreateSubComponent, building it around the
 * WallInteractor that the parent graph must supply.
 */
package com.zalviren.carbon.dagger.controller.home.wall.create;

import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Unscoped: each injection gets a new presenter.
 */
@Module
public class PostCreateModule {
  @Provides
  PostCreateToolbarPresenter providePostCreateToolbarPresenter(WallInteractor wallInteractor) {
    // The interactor is passed in through the constructor, so the parent's scoping of
    // WallInteractor decides whether presenters share it.
    return new PostCreateToolbarFragmentPresenterImpl(wallInteractor);
  }
}
