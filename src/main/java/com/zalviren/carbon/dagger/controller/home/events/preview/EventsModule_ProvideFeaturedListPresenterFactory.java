/*
 * Builds FeaturedEventListPresenter instances from an EventsModule and an EventInteractor
 * provider. get() obtains an interactor, then runs the static helper, which calls
 * provideFeaturedListPresenter on the module and fails on a null presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideFeaturedListPresenterFactory implements Provider<FeaturedEventListPresenter> {
  private final EventsModule module;

  /**
   * Dereferenced inside get() each time a presenter is requested.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvideFeaturedListPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventsModule_ProvideFeaturedListPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new EventsModule_ProvideFeaturedListPresenterFactory(module, eventInteractorProvider);
  }

  /**
   * Lets a caller that already has an interactor get the same null-checked presenter without going
   * through a provider.
   */
  public static FeaturedEventListPresenter provideFeaturedListPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    FeaturedEventListPresenter presenter = instance.provideFeaturedListPresenter(eventInteractor);
    // Throws NullPointerException if the module gave back null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public FeaturedEventListPresenter get() {
    // No caching: each call produces whatever the module returns for a freshly requested
    // interactor.
    return provideFeaturedListPresenter(module, eventInteractorProvider.get());
  }
}
