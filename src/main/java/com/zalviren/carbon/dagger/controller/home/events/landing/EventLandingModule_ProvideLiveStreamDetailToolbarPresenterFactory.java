/*
 * Supplies a LiveStreamDetailToolbarPresenter by passing an OpenUriProvider and a
 * CarbonTelemetryListener, both resolved inside get(), to
 * EventLandingModule.provideLiveStreamDetailToolbarPresenter. The constructor and static create
 * method only capture the module and the two providers. The static helper guards against a null
 * module result, so a non-null presenter comes back or an exception is thrown.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarPresenter;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory implements Provider<LiveStreamDetailToolbarPresenter> {
  private final EventLandingModule module;

  /**
   * Holds a Provider of OpenUriProvider, which is unwrapped on each get() call.
   */
  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory(
      EventLandingModule module, Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.openUriProvider = openUriProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory create(
      EventLandingModule module, Provider<OpenUriProvider> openUriProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new EventLandingModule_ProvideLiveStreamDetailToolbarPresenterFactory(module, openUriProvider, telemetryProvider);
  }

  public static LiveStreamDetailToolbarPresenter provideLiveStreamDetailToolbarPresenter(
      EventLandingModule instance, OpenUriProvider openUriProvider,
      CarbonTelemetryListener telemetry) {
    LiveStreamDetailToolbarPresenter presenter = instance.provideLiveStreamDetailToolbarPresenter(openUriProvider, telemetry);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public LiveStreamDetailToolbarPresenter get() {
    // No cached presenter: every call resolves both dependencies, open-URI first and then
    // telemetry, and invokes the module again.
    return provideLiveStreamDetailToolbarPresenter(module, openUriProvider.get(), telemetryProvider.get());
  }
}
