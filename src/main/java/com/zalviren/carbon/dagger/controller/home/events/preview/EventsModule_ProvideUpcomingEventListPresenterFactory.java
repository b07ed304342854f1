/*
 * Supplies UpcomingEventListPresenter objects by asking EventsModule to build one around an
 * EventInteractor. get() pulls the interactor from the stored provider, and the static helper
 * makes the module call and rejects null, so a presenter is never returned empty.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideUpcomingEventListPresenterFactory implements Provider<UpcomingEventListPresenter> {
  private final EventsModule module;

  /**
   * Dereferenced once per get(); the constructor only keeps the reference.
   */
  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvideUpcomingEventListPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  public static EventsModule_ProvideUpcomingEventListPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    // Static counterpart of the constructor, storing both arguments unchanged.
    return new EventsModule_ProvideUpcomingEventListPresenterFactory(module, eventInteractorProvider);
  }

  public static UpcomingEventListPresenter provideUpcomingEventListPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    UpcomingEventListPresenter presenter = instance.provideUpcomingEventListPresenter(eventInteractor);
    // Throws NullPointerException if the module produced null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public UpcomingEventListPresenter get() {
    // Every call repeats the interactor lookup and the module call; sharing of presenters, if any,
    // is decided by the module or the provider.
    return provideUpcomingEventListPresenter(module, eventInteractorProvider.get());
  }
}
