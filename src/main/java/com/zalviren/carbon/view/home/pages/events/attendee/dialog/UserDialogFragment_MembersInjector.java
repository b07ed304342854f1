/*
 * Dagger members injector for UserDialogFragment. create wraps a telemetry Provider. On each call,
 * injectMembers takes a value from that Provider and writes it into the fragment's protected
 * telemetry field through injectTelemetry.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDialogFragment_MembersInjector implements MembersInjector<UserDialogFragment> {
  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public UserDialogFragment_MembersInjector(Provider<CarbonTelemetryListener> telemetryProvider) {
    this.telemetryProvider = telemetryProvider;
  }

  public static MembersInjector<UserDialogFragment> create(
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new UserDialogFragment_MembersInjector(telemetryProvider);
  }

  @Override
  public void injectMembers(UserDialogFragment instance) {
    injectTelemetry(instance, telemetryProvider.get());
  }

  /**
   * Static, so a value can be set without a Provider; direct field access works because telemetry
   * is protected and this class shares the fragment's package.
   */
  public static void injectTelemetry(UserDialogFragment instance, CarbonTelemetryListener telemetry) {
    instance.telemetry = telemetry;
  }
}
