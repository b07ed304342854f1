/*
 * Supplies a CarbonTelemetryListener by delegating to AppModule.provideCarbonTelemetryListener.
 * Both the Provider get() and the static method take the same path.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCarbonTelemetryListenerFactory implements Provider<CarbonTelemetryListener> {
  private final AppModule module;

  public AppModule_ProvideCarbonTelemetryListenerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CarbonTelemetryListener get() {
    // Each call reaches the module method again, so whether callers share one listener depends on
    // the module, not on this class.
    return provideCarbonTelemetryListener(module);
  }

  public static AppModule_ProvideCarbonTelemetryListenerFactory create(AppModule module) {
    return new AppModule_ProvideCarbonTelemetryListenerFactory(module);
  }

  public static CarbonTelemetryListener provideCarbonTelemetryListener(AppModule module) {
    CarbonTelemetryListener telemetryListener = module.provideCarbonTelemetryListener();
    // A null listener fails here with NullPointerException rather than surfacing later at a use
    // site.
    Preconditions.checkNotNullFromProvides(telemetryListener);
    return telemetryListener;
  }
}
