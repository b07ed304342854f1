/*
 * Fills TogetherEventListFragment's presenter and telemetry fields from two providers held since
 * construction. injectMembers asks each provider once per call, presenter before telemetry, and
 * writes the values straight into the fragment's fields. The static injectPresenter and
 * injectTelemetry methods set one field from a value the caller already holds, and create simply
 * calls the constructor.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TogetherEventListFragment_MembersInjector implements MembersInjector<TogetherEventListFragment> {
  private final Provider<TogetherEventListPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public TogetherEventListFragment_MembersInjector(Provider<TogetherEventListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<TogetherEventListFragment> create(Provider<TogetherEventListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new TogetherEventListFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(TogetherEventListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(TogetherEventListFragment instance, TogetherEventListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(TogetherEventListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
