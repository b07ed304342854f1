/*
 * Builds a ConnectionInteractor from two upstream providers. Each get() pulls a Single of
 * CarbonNetworkManager and a RealTimeManager, then passes both to
 * AppModule.provideConnectionInteractor. The static method holds that final step for callers that
 * already have the dependencies.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class AppModule_ProvideConnectionInteractorFactory implements Provider<ConnectionInteractor> {
  private final AppModule module;

  /**
   * Yields the network manager wrapped in a Single. It is forwarded without being subscribed, so
   * no CarbonNetworkManager is produced by this class.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  public AppModule_ProvideConnectionInteractorFactory(AppModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.realTimeManagerProvider = realTimeManagerProvider;
  }

  @Override
  public ConnectionInteractor get() {
    // Both dependency providers are queried on every call, the network Single first and then the
    // RealTimeManager, in argument order.
    return provideConnectionInteractor(module, carbonNetworkManagerSingleProvider.get(), realTimeManagerProvider.get());
  }

  public static AppModule_ProvideConnectionInteractorFactory create(AppModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    return new AppModule_ProvideConnectionInteractorFactory(module, carbonNetworkManagerSingleProvider, realTimeManagerProvider);
  }

  public static ConnectionInteractor provideConnectionInteractor(AppModule module,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle, RealTimeManager realTimeManager) {
    ConnectionInteractor connectionInteractor = module.provideConnectionInteractor(carbonNetworkManagerSingle, realTimeManager);
    // Throws NullPointerException if the module returns null, so the interactor handed out is
    // always non-null.
    Preconditions.checkNotNullFromProvides(connectionInteractor);
    return connectionInteractor;
  }
}
