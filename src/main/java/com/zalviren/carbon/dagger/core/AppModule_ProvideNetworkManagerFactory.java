/*
 * Exposes the network manager as a Single built from the CarbonApp. The other factories receive
 * this Single unsubscribed, so this class does not create the manager itself.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Its type is the Single, not the manager, so consumers are bound to the Single type.
 */
public final class AppModule_ProvideNetworkManagerFactory implements Provider<Single<CarbonNetworkManager>> {
  private final AppModule module;

  private final Provider<CarbonApp> carbonAppProvider;

  public AppModule_ProvideNetworkManagerFactory(AppModule module,
      Provider<CarbonApp> carbonAppProvider) {
    this.module = module;
    this.carbonAppProvider = carbonAppProvider;
  }

  @Override
  public Single<CarbonNetworkManager> get() {
    // Resolves CarbonApp on every call and asks the module for a Single each time. Whether those
    // Singles share one manager depends on the module.
    return provideNetworkManager(module, carbonAppProvider.get());
  }

  public static AppModule_ProvideNetworkManagerFactory create(AppModule module,
      Provider<CarbonApp> carbonAppProvider) {
    return new AppModule_ProvideNetworkManagerFactory(module, carbonAppProvider);
  }

  public static Single<CarbonNetworkManager> provideNetworkManager(AppModule module,
      CarbonApp carbonApp) {
    Single<CarbonNetworkManager> carbonNetworkManagerSingle = module.provideNetworkManager(carbonApp);
    // Only the Single is checked for null. A null or failed manager inside it is not caught here.
    Preconditions.checkNotNullFromProvides(carbonNetworkManagerSingle);
    return carbonNetworkManagerSingle;
  }
}
