/*
 * Fills the landing fragment's four injected fields from Dagger providers. injectMembers asks each
 * provider for a value and assigns it through a static setter, in this order: presenter, URI
 * opener, review manager, telemetry.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventLandingFragment_MembersInjector implements MembersInjector<EventLandingFragment> {
  /**
   * Providers are held instead of values, so every injectMembers call takes a fresh get() from
   * each one.
   */
  private final Provider<EventLandingPresenter> presenterProvider;

  private final Provider<OpenUriProvider> openUriProviderProvider;

  private final Provider<CarbonReviewManager> reviewManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public EventLandingFragment_MembersInjector(Provider<EventLandingPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonReviewManager> reviewManagerProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.presenterProvider = presenterProvider;
    this.openUriProviderProvider = openUriProviderProvider;
    this.reviewManagerProvider = reviewManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  /**
   * A factory that can be used instead of the constructor; both take the providers in the same
   * order.
   */
  public static MembersInjector<EventLandingFragment> create(Provider<EventLandingPresenter> presenterProvider, Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonReviewManager> reviewManagerProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new EventLandingFragment_MembersInjector(presenterProvider, openUriProviderProvider, reviewManagerProvider, telemetryProvider);
  }

  /**
   * Nothing is checked for null here, so a provider that yields null leaves that field null; the
   * fragment checks reviewManager and telemetry for null before use.
   */
  @Override
  public void injectMembers(EventLandingFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectReviewManager(instance, reviewManagerProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * The static setters let a single field be set directly; they write the fragment's protected
   * fields, which works only from the same package.
   */
  public static void injectPresenter(EventLandingFragment instance, EventLandingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectOpenUriProvider(EventLandingFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectReviewManager(EventLandingFragment instance, CarbonReviewManager reviewManager) {
    instance.reviewManager = reviewManager;
  }

  public static void injectTelemetry(EventLandingFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
