/*
 * Dagger members injector for the follow-us list fragment. Each injectMembers call fills two
 * fields in order: the presenter, then the telemetry listener. Each value is taken from its
 * provider at that moment. The static inject methods write one field each, so they can also be
 * called on their own.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowUsListFragment_MembersInjector implements MembersInjector<FollowUsListFragment> {
  private final Provider<FollowUsListPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public FollowUsListFragment_MembersInjector(Provider<FollowUsListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<FollowUsListFragment> create(Provider<FollowUsListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new FollowUsListFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(FollowUsListFragment instance) {
    // Calls get() on each provider every time; the presenter is set before the telemetry listener.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Writes the field directly, which needs the fragment's field to be visible from this package.
   */
  public static void injectPresenter(FollowUsListFragment instance, FollowUsListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(FollowUsListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
