/*
 * Dagger members injector for LiveStreamDetailToolbarFragment that sets two fields, the toolbar
 * presenter and the telemetry listener, from the providers passed to create or the constructor.
 * Each injectMembers call takes one value from each provider, presenter first, and writes it
 * through the matching static inject method, which can also be called on its own.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStreamDetailToolbarFragment_MembersInjector implements MembersInjector<LiveStreamDetailToolbarFragment> {
  private final Provider<LiveStreamDetailToolbarPresenter> presenterLiveStreamDetailProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public LiveStreamDetailToolbarFragment_MembersInjector(Provider<LiveStreamDetailToolbarPresenter> presenterLiveStreamDetailProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterLiveStreamDetailProvider = presenterLiveStreamDetailProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<LiveStreamDetailToolbarFragment> create(Provider<LiveStreamDetailToolbarPresenter> presenterLiveStreamDetailProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new LiveStreamDetailToolbarFragment_MembersInjector(presenterLiveStreamDetailProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(LiveStreamDetailToolbarFragment instance) {
    // Each call asks the providers again, so whether repeated injections share one presenter
    // depends on how the providers are scoped.
    injectPresenterLiveStreamDetail(instance, presenterLiveStreamDetailProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenterLiveStreamDetail(LiveStreamDetailToolbarFragment instance, LiveStreamDetailToolbarPresenter presenterLiveStreamDetail) {
    instance.presenterLiveStreamDetail = presenterLiveStreamDetail;
  }

  /**
   * Plain field writes, so both fragment fields have to stay visible from this package.
   */
  public static void injectTelemetry(LiveStreamDetailToolbarFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
