/*
 * Supplies EventsToolbarPresenter objects, which need two inputs: an EventInteractor and a
 * CarbonTelemetryListener, each taken from its own provider. get() resolves both and passes them,
 * in that order, to EventsModule.provideEventsToolbarPresenter through the static helper, which
 * also rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsModule_ProvideEventsToolbarPresenterFactory implements Provider<EventsToolbarPresenter> {
  private final EventsModule module;

  private final Provider<EventInteractor> eventInteractorProvider;

  /**
   * Second dependency; like the interactor provider, it is read once per get() call.
   */
  private final Provider<CarbonTelemetryListener> telemetryListenerProvider;

  public EventsModule_ProvideEventsToolbarPresenterFactory(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.telemetryListenerProvider = telemetryListenerProvider;
  }

  /**
   * Static equivalent of the constructor; the argument order must match the constructor's,
   * interactor provider before telemetry provider.
   */
  public static EventsModule_ProvideEventsToolbarPresenterFactory create(EventsModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<CarbonTelemetryListener> telemetryListenerProvider) {
    return new EventsModule_ProvideEventsToolbarPresenterFactory(module, eventInteractorProvider, telemetryListenerProvider);
  }

  public static EventsToolbarPresenter provideEventsToolbarPresenter(EventsModule instance,
      EventInteractor eventInteractor, CarbonTelemetryListener telemetryListener) {
    // Module parameters are interactor first, telemetry listener second; swapping them would not
    // compile because the types differ.
    EventsToolbarPresenter presenter = instance.provideEventsToolbarPresenter(eventInteractor, telemetryListener);
    // Throws NullPointerException when the module returns null.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public EventsToolbarPresenter get() {
    // Java evaluates arguments left to right, so the interactor provider is queried before the
    // telemetry provider on every call.
    return provideEventsToolbarPresenter(module, eventInteractorProvider.get(), telemetryListenerProvider.get());
  }
}
