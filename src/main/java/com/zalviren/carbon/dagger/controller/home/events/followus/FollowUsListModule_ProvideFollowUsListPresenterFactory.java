/*
 * Supplies a FollowUsListPresenter whenever get() is called, by pulling an EventInteractor from
 * its provider and passing it to FollowUsListModule.provideFollowUsListPresenter. Nothing is
 * cached, so each call runs the module method again.
 */
package com.zalviren.carbon.dagger.controller.home.events.followus;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FollowUsListModule_ProvideFollowUsListPresenterFactory implements Provider<FollowUsListPresenter> {
  private final FollowUsListModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public FollowUsListModule_ProvideFollowUsListPresenterFactory(FollowUsListModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static FollowUsListModule_ProvideFollowUsListPresenterFactory create(
      FollowUsListModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new FollowUsListModule_ProvideFollowUsListPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * Static entry point used by get() and by any caller that already holds the arguments. The
   * Dagger precondition throws NullPointerException if the module returns null, so callers never
   * receive a null presenter.
   */
  public static FollowUsListPresenter provideFollowUsListPresenter(FollowUsListModule instance,
      EventInteractor eventInteractor) {
    FollowUsListPresenter presenter = instance.provideFollowUsListPresenter(eventInteractor);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public FollowUsListPresenter get() {
    return provideFollowUsListPresenter(module, eventInteractorProvider.get());
  }
}
