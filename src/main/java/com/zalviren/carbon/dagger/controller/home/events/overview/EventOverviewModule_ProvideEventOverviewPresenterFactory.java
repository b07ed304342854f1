/*
 * Builds EventOverviewPresenter instances by asking EventOverviewModule to create one from an
 * EventInteractor. The interactor comes from a Provider that is read at request time. The static
 * provideEventOverviewPresenter does the null-checked module call for callers that already hold an
 * interactor.
 */
package com.zalviren.carbon.dagger.controller.home.events.overview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventOverviewModule_ProvideEventOverviewPresenterFactory implements Provider<EventOverviewPresenter> {
  private final EventOverviewModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public EventOverviewModule_ProvideEventOverviewPresenterFactory(EventOverviewModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  /**
   * Static equivalent of the constructor; it stores both arguments as given without checking them.
   */
  public static EventOverviewModule_ProvideEventOverviewPresenterFactory create(
      EventOverviewModule module, Provider<EventInteractor> eventInteractorProvider) {
    return new EventOverviewModule_ProvideEventOverviewPresenterFactory(module, eventInteractorProvider);
  }

  public static EventOverviewPresenter provideEventOverviewPresenter(EventOverviewModule instance,
      EventInteractor eventInteractor) {
    EventOverviewPresenter presenter = instance.provideEventOverviewPresenter(eventInteractor);
    // Throws NullPointerException when the module returns null, so a missing presenter fails here
    // rather than later.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public EventOverviewPresenter get() {
    // The interactor is fetched before the module method runs, and this class keeps neither of
    // them between calls.
    return provideEventOverviewPresenter(module, eventInteractorProvider.get());
  }
}
