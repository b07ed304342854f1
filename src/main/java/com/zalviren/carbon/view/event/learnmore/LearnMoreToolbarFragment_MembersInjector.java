/*
 * Dagger members injector that fills LearnMoreToolbarFragment's openUriProvider and telemetry
 * fields from two providers.
 */
package com.zalviren.carbon.view.event.learnmore;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearnMoreToolbarFragment_MembersInjector implements MembersInjector<LearnMoreToolbarFragment> {
  private final Provider<OpenUriProvider> openUriProviderProvider;
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public LearnMoreToolbarFragment_MembersInjector(Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    this.openUriProviderProvider = openUriProviderProvider;
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<LearnMoreToolbarFragment> create(Provider<OpenUriProvider> openUriProviderProvider, Provider<CarbonTelemetryListener> telemetryProvider) {
    return new LearnMoreToolbarFragment_MembersInjector(openUriProviderProvider, telemetryProvider);
  }

  @Override
  public void injectMembers(LearnMoreToolbarFragment instance) {
    // Asks each provider once per call, in this order: openUriProvider first, then telemetry.
    injectOpenUriProvider(instance, openUriProviderProvider.get());
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Both static injectors write the Kotlin lateinit fields directly, so those fields must stay
   * public to Java code.
   */
  public static void injectOpenUriProvider(LearnMoreToolbarFragment instance, OpenUriProvider openUriProvider) {
    instance.openUriProvider = openUriProvider;
  }

  public static void injectTelemetry(LearnMoreToolbarFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
