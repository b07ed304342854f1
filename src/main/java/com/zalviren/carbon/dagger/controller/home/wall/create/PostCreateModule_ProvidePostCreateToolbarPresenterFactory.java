/*
 * Produces a PostCreateToolbarPresenter by taking a WallInteractor from its provider and passing
 * it to the stored PostCreateModule's providePostCreateToolbarPresenter. Each get repeats the
 * lookup and the module call, caching nothing, and a null presenter causes an exception.
 */
package com.zalviren.carbon.dagger.controller.home.wall.create;

import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PostCreateModule_ProvidePostCreateToolbarPresenterFactory
    implements Provider<PostCreateToolbarPresenter> {
  private final PostCreateModule module;

  private final Provider<WallInteractor> wallInteractorProvider;

  public PostCreateModule_ProvidePostCreateToolbarPresenterFactory(PostCreateModule module,
      Provider<WallInteractor> wallInteractorProvider) {
    this.module = module;
    this.wallInteractorProvider = wallInteractorProvider;
  }

  @Override
  public PostCreateToolbarPresenter get() {
    // The interactor is resolved here rather than at construction, so each presenter gets whatever
    // the provider returns at call time.
    return providePostCreateToolbarPresenter(module, wallInteractorProvider.get());
  }

  public static PostCreateModule_ProvidePostCreateToolbarPresenterFactory create(
      PostCreateModule module, Provider<WallInteractor> wallInteractorProvider) {
    return new PostCreateModule_ProvidePostCreateToolbarPresenterFactory(module, wallInteractorProvider);
  }

  public static PostCreateToolbarPresenter providePostCreateToolbarPresenter(
      PostCreateModule instance, WallInteractor wallInteractor) {
    PostCreateToolbarPresenter presenter = instance.providePostCreateToolbarPresenter(wallInteractor);
    // Throws a NullPointerException rather than handing a null presenter to the caller.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
