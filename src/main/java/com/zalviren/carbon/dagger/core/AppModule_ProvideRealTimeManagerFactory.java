/*
 * Supplies the RealTimeManager from AppModule.provideRealTimeManager. The connection and event
 * interactors take it as input.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRealTimeManagerFactory implements Provider<RealTimeManager> {
  private final AppModule module;

  public AppModule_ProvideRealTimeManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RealTimeManager get() {
    return provideRealTimeManager(module);
  }

  public static AppModule_ProvideRealTimeManagerFactory create(AppModule module) {
    return new AppModule_ProvideRealTimeManagerFactory(module);
  }

  public static RealTimeManager provideRealTimeManager(AppModule module) {
    RealTimeManager realTimeManager = module.provideRealTimeManager();
    // A null RealTimeManager stops here with NullPointerException.
    Preconditions.checkNotNullFromProvides(realTimeManager);
    return realTimeManager;
  }
}
