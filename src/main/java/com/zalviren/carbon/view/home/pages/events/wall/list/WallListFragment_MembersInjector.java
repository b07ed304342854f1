/*
 * Sets a WallListFragment's presenter and telemetry fields from two Dagger providers.
 * injectMembers takes one value from each provider and assigns it through the static inject
 * methods, presenter first and telemetry second. Each static method writes a single field, so it
 * can also be called on its own.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallListFragment_MembersInjector implements MembersInjector<WallListFragment> {
  private final Provider<WallListPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public WallListFragment_MembersInjector(Provider<WallListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<WallListFragment> create(Provider<WallListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new WallListFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(WallListFragment instance) {
    // Each provider is asked once per injectMembers call, so the fragment keeps whatever instance
    // the provider returns at that moment.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(WallListFragment instance, WallListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(WallListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
