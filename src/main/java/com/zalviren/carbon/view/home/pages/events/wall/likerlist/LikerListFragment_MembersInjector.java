/*
 * Fills a liker list fragment's presenter and telemetry fields from two Dagger providers,
 * presenter first. injectMembers fetches from each provider on every call. The static injectors
 * let other injection code assign values directly. Both fields are written from this class, so
 * they cannot be private in the fragment.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikerListFragment_MembersInjector implements MembersInjector<LikerListFragment> {
  private final Provider<LikerListPresenter> presenterProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public LikerListFragment_MembersInjector(Provider<LikerListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<LikerListFragment> create(Provider<LikerListPresenter> presenterProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new LikerListFragment_MembersInjector(presenterProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(LikerListFragment instance) {
    // Each get() follows its binding's scope, so an unscoped binding yields a new object per
    // injection.
    injectPresenter(instance, presenterProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(LikerListFragment instance, LikerListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectTelemetry(LikerListFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
