/*
 * Dagger factory that turns WelcomeControllerModule.provideUserInteractor into a Provider. The
 * component builds it through create() with the module and four dependency providers. Each get()
 * pulls one value from every provider and hands them to the static helper, which calls the module
 * method and rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.welcome;

import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

/**
 * Provider for the welcome graph's UserInteractor. The component wraps it in DoubleCheck, so one
 * interactor serves the whole WelcomeScope.
 */
public final class WelcomeControllerModule_ProvideUserInteractorFactory implements Provider<UserInteractor> {
  private final WelcomeControllerModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<RealmInteractor> realmInteractorProvider;

  /**
   * The network manager arrives as an RxJava Single, so the interactor receives a deferred handle
   * rather than a ready manager.
   */
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  private final Provider<CarbonTelemetryListener> telemetryProvider;

  public WelcomeControllerModule_ProvideUserInteractorFactory(WelcomeControllerModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.realmInteractorProvider = realmInteractorProvider;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.telemetryProvider = telemetryProvider;
  }

  @Override
  public UserInteractor get() {
    // Pulls every dependency at call time, in parameter order; if any provider throws, no
    // interactor is built.
    return provideUserInteractor(module, sessionManagerProvider.get(), realmInteractorProvider.get(),
        carbonNetworkManagerSingleProvider.get(), telemetryProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static WelcomeControllerModule_ProvideUserInteractorFactory create(
      WelcomeControllerModule module, Provider<SessionManager> sessionManagerProvider,
      Provider<RealmInteractor> realmInteractorProvider,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<CarbonTelemetryListener> telemetryProvider) {
    return new WelcomeControllerModule_ProvideUserInteractorFactory(module, sessionManagerProvider,
        realmInteractorProvider, carbonNetworkManagerSingleProvider, telemetryProvider);
  }

  /**
   * Static, so it needs no factory instance; the dependencies go to the module method unchanged.
   */
  public static UserInteractor provideUserInteractor(WelcomeControllerModule instance,
      SessionManager sessionManager, RealmInteractor realmInteractor,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle, CarbonTelemetryListener telemetry) {
    UserInteractor userInteractor = instance.provideUserInteractor(sessionManager, realmInteractor,
        carbonNetworkManagerSingle, telemetry);
    // Throws a NullPointerException if the module returned null, since Dagger does not allow null
    // from a provision that is not marked @Nullable.
    Preconditions.checkNotNullFromProvides(userInteractor);
    return userInteractor;
  }
}
