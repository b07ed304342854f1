/*
 * Supplies UserInteractor instances from HomeControllerModule.provideUserInteractor using five
 * providers: session manager, Realm interactor, network manager Single, real-time manager and
 * telemetry listener. The constructor and create() only store them. get() asks each provider for a
 * value in that order and forwards the values to the static provideUserInteractor, which calls the
 * module and turns a null result into a NullPointerException. The dependency list matches the
 * event interactor's, minus the review manager.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideUserInteractorFactory implements Provider<UserInteractor> {
  private final HomeControllerModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<RealmInteractor> realmInteractorProvider;

  // Passed on as a Single without subscribing, so the interactor receives the deferred network
  // manager rather than a resolved one.
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  // The providers are not validated here, so a null provider only shows up as a
  // NullPointerException when get() calls it.
  public HomeControllerModule_ProvideUserInteractorFactory(HomeControllerModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.realmInteractorProvider = realmInteractorProvider;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.realTimeManagerProvider = realTimeManagerProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public UserInteractor get() {
    // Providers are resolved in argument order, left to right, and an exception from any of them
    // aborts the rest. Nothing is cached, so each call builds through the module again.
    return provideUserInteractor(module, sessionManagerProvider.get(), realmInteractorProvider.get(), carbonNetworkManagerSingleProvider.get(), realTimeManagerProvider.get(), telemetryProvider.get());
  }

  public static HomeControllerModule_ProvideUserInteractorFactory create(HomeControllerModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<RealTimeManager> realTimeManagerProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new HomeControllerModule_ProvideUserInteractorFactory(module, sessionManagerProvider, realmInteractorProvider, carbonNetworkManagerSingleProvider, realTimeManagerProvider, telemetryProvider);
  }

  // Follows the same path as get() for callers that already hold the five resolved values.
  public static UserInteractor provideUserInteractor(HomeControllerModule instance,
      SessionManager sessionManager, RealmInteractor realmInteractor,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle, RealTimeManager realTimeManager,
      CarbonTelemetryListener telemetry) {
    return Preconditions.checkNotNull(instance.provideUserInteractor(sessionManager, realmInteractor, carbonNetworkManagerSingle, realTimeManager, telemetry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
