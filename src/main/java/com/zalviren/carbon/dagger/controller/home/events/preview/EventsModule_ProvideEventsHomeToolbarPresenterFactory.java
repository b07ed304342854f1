/*
 * Hands out EventsHomeToolbarPresenter objects on demand. Each request takes an EventInteractor
 * from the stored provider, passes it to EventsModule.provideEventsHomeToolbarPresenter and checks
 * the returned presenter for null. The class itself holds only the module and the provider.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideEventsHomeToolbarPresenterFactory implements Provider<EventsHomeToolbarPresenter> {
  private final EventsModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  public EventsModule_ProvideEventsHomeToolbarPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
  }

  /**
   * Same as calling the constructor; neither argument is validated here.
   */
  public static EventsModule_ProvideEventsHomeToolbarPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider) {
    return new EventsModule_ProvideEventsHomeToolbarPresenterFactory(module, eventInteractorProvider);
  }

  public static EventsHomeToolbarPresenter provideEventsHomeToolbarPresenter(EventsModule instance,
      EventInteractor eventInteractor) {
    EventsHomeToolbarPresenter presenter = instance.provideEventsHomeToolbarPresenter(eventInteractor);
    // Throws NullPointerException if the module returned null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public EventsHomeToolbarPresenter get() {
    // A new interactor request and module call happen on every invocation; nothing is memoized in
    // this class.
    return provideEventsHomeToolbarPresenter(module, eventInteractorProvider.get());
  }
}
