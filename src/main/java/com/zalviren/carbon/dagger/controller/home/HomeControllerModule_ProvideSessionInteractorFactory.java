/*
 * Supplies a SessionInteractor on each get(), built by the module's provideSessionInteractor from
 * the network manager Single that the one provider returns. The static variant takes that Single
 * directly and throws a NullPointerException if the module yields null.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideSessionInteractorFactory implements Provider<SessionInteractor> {
  private final HomeControllerModule module;

  // Holds a provider of a Single, so both the provider call and any later subscription to the
  // Single happen after construction, not during it.
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  public HomeControllerModule_ProvideSessionInteractorFactory(HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
  }

  @Override
  public SessionInteractor get() {
    // Not cached: every call asks the provider again and reaches the module again.
    return provideSessionInteractor(module, carbonNetworkManagerSingleProvider.get());
  }

  public static HomeControllerModule_ProvideSessionInteractorFactory create(
      HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    return new HomeControllerModule_ProvideSessionInteractorFactory(module, carbonNetworkManagerSingleProvider);
  }

  public static SessionInteractor provideSessionInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle) {
    return Preconditions.checkNotNull(instance.provideSessionInteractor(carbonNetworkManagerSingle), "Cannot return null from a non-@Nullable @Provides method");
  }
}
