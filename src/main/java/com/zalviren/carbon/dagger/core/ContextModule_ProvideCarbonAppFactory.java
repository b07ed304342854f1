/*
 * Supplies the CarbonApp instance from ContextModule: get() calls the static provideCarbonApp,
 * which asks the module for the app and throws NullPointerException if it returns null.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.core.CarbonApp;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideCarbonAppFactory implements Provider<CarbonApp> {
  private final ContextModule module;

  public ContextModule_ProvideCarbonAppFactory(ContextModule module) {
    // Holds the module; the app is fetched from it again on every get().
    this.module = module;
  }

  @Override
  public CarbonApp get() {
    return provideCarbonApp(module);
  }

  public static ContextModule_ProvideCarbonAppFactory create(ContextModule module) {
    return new ContextModule_ProvideCarbonAppFactory(module);
  }

  public static CarbonApp provideCarbonApp(ContextModule instance) {
    CarbonApp app = instance.provideCarbonApp();
    Preconditions.checkNotNullFromProvides(app);
    return app;
  }
}
