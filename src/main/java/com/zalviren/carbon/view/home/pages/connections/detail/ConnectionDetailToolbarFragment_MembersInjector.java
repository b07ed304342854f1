/*
 * Fills the two injected fields of ConnectionDetailToolbarFragment, its presenter and its
 * telemetry listener, from providers held since construction. injectMembers asks each provider
 * once per call, presenter first, and writes the values straight into the fragment's fields, so
 * those fields must be visible from this package. The static inject methods set one field from a
 * value the caller already holds.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionDetailToolbarFragment_MembersInjector implements MembersInjector<ConnectionDetailToolbarFragment> {
  private final Provider<ConnectionDetailPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public ConnectionDetailToolbarFragment_MembersInjector(Provider<ConnectionDetailPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<ConnectionDetailToolbarFragment> create(Provider<ConnectionDetailPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new ConnectionDetailToolbarFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(ConnectionDetailToolbarFragment instance) {
    // Each call takes a new value from the provider, so whether two fragments share one presenter
    // depends on how that provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(ConnectionDetailToolbarFragment instance, ConnectionDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(ConnectionDetailToolbarFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
