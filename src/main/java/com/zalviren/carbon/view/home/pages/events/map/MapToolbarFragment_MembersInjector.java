/*
 * Dagger members injector for MapToolbarFragment that sets its presenter and telemetry listener
 * fields. It keeps the providers passed to create or the constructor. Each injectMembers call
 * pulls one value from each provider, presenter first, and writes it through the static inject
 * method for that field, which can also be called directly.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapToolbarFragment_MembersInjector implements MembersInjector<MapToolbarFragment> {
  private final Provider<MapToolbarPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public MapToolbarFragment_MembersInjector(Provider<MapToolbarPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<MapToolbarFragment> create(Provider<MapToolbarPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new MapToolbarFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(MapToolbarFragment instance) {
    // The providers are asked anew on each call, so whether repeated injections share one
    // presenter depends on their scope.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(MapToolbarFragment instance, MapToolbarPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(MapToolbarFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
