/*
 * Supplies the RealTimeManager from the module's no-argument provideRealTimeManager. get() depends
 * only on the stored module and calls it again each time, and a null result becomes a
 * NullPointerException.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideRealTimeManagerFactory implements Provider<RealTimeManager> {
  private final HomeControllerModule module;

  public HomeControllerModule_ProvideRealTimeManagerFactory(HomeControllerModule module) {
    this.module = module;
  }

  @Override
  public RealTimeManager get() {
    return provideRealTimeManager(module);
  }

  public static HomeControllerModule_ProvideRealTimeManagerFactory create(
      HomeControllerModule module) {
    return new HomeControllerModule_ProvideRealTimeManagerFactory(module);
  }

  // Any caller holding the module can use this without a factory instance.
  public static RealTimeManager provideRealTimeManager(HomeControllerModule instance) {
    return Preconditions.checkNotNull(instance.provideRealTimeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
