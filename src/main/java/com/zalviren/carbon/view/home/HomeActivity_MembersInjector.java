/*
 * Fills HomeActivity's four injected fields from Dagger providers. injectMembers asks each
 * provider for one value on every call and assigns the values in field order: presenter, open-uri
 * provider, review manager, telemetry. The static inject methods set a single field directly.
 * create and the constructor only store the providers, so nothing is fetched until injectMembers
 * runs.
 */
package com.zalviren.carbon.view.home;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Each provider decides whether get returns a shared or a new object. This class asks each one
   * once per injection.
   */
  private final Provider<HomeActivityPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProvider;

  private final Provider<CarbonReviewManager> reviewManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public HomeActivity_MembersInjector(Provider<HomeActivityPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider, Provider<CarbonReviewManager> reviewManagerProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProvider = openUriProvider;
    this.reviewManagerProvider = reviewManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomeActivityPresenter> presenterProvider, Provider<OpenUriProvider> openUriProvider, Provider<CarbonReviewManager> reviewManagerProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new HomeActivity_MembersInjector(presenterProvider, openUriProvider, reviewManagerProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // The fields are written directly, so they cannot be private in HomeActivity. They are
    // protected there, and this class sits in the same package.
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProvider.get());
    injectReviewManager(instance, reviewManagerProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  public static void injectPresenter(HomeActivity instance, HomeActivityPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(HomeActivity instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectReviewManager(HomeActivity instance, CarbonReviewManager reviewManager) {
    instance.reviewManager = reviewManager;
  }

  public static void injectTelemetry(HomeActivity instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
