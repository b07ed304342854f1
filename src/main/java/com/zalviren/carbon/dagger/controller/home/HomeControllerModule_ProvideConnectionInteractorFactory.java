/*
 * Supplies a ConnectionInteractor by reading a network manager Single and a RealTimeManager from
 * their providers, then calling HomeControllerModule.provideConnectionInteractor with them. get()
 * repeats the lookups and the module call each time it is invoked and caches nothing. The static
 * provideConnectionInteractor checks the module's result for null before returning it.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class HomeControllerModule_ProvideConnectionInteractorFactory implements Provider {
  private final HomeControllerModule module;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  /**
   * Stores the module and both providers. Neither provider is queried until get().
   */
  public HomeControllerModule_ProvideConnectionInteractorFactory(HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.realTimeManagerProvider = realTimeManagerProvider;
  }

  /**
   * Static factory that takes its arguments in the constructor's order: module, network Single
   * provider, real-time provider.
   */
  public static HomeControllerModule_ProvideConnectionInteractorFactory create(
      HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    return new HomeControllerModule_ProvideConnectionInteractorFactory(module, carbonNetworkManagerSingleProvider, realTimeManagerProvider);
  }

  /**
   * Preconditions.checkNotNullFromProvides throws NullPointerException when the module returns
   * null, so a null result never reaches the caller.
   */
  public static ConnectionInteractor provideConnectionInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager, RealTimeManager realTimeManager) {
    ConnectionInteractor connectionInteractor = instance.provideConnectionInteractor(carbonNetworkManager, realTimeManager);
    Preconditions.checkNotNullFromProvides(connectionInteractor);
    return connectionInteractor;
  }

  /**
   * Reads the network Single provider before the real-time provider, because Java evaluates
   * arguments left to right. If the first get() throws, the second is never called.
   */
  @Override
  public ConnectionInteractor get() {
    return provideConnectionInteractor(module, carbonNetworkManagerSingleProvider.get(), realTimeManagerProvider.get());
  }
}
