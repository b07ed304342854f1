/*
 * Supplies an ItemInteractor on each get() by passing the module's provideItemInteractor the
 * network manager Single taken from its one provider. The static method does the same for a Single
 * already in hand and rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideItemInteractorFactory implements Provider<ItemInteractor> {
  private final HomeControllerModule module;

  // The Single is forwarded as is, with no subscription here, so obtaining the actual network
  // manager is left to the interactor.
  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  public HomeControllerModule_ProvideItemInteractorFactory(HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
  }

  @Override
  public ItemInteractor get() {
    return provideItemInteractor(module, carbonNetworkManagerSingleProvider.get());
  }

  public static HomeControllerModule_ProvideItemInteractorFactory create(
      HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    return new HomeControllerModule_ProvideItemInteractorFactory(module, carbonNetworkManagerSingleProvider);
  }

  public static ItemInteractor provideItemInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle) {
    // A null from the module is turned into a NullPointerException with this message, so no null
    // ItemInteractor is returned.
    return Preconditions.checkNotNull(instance.provideItemInteractor(carbonNetworkManagerSingle), "Cannot return null from a non-@Nullable @Provides method");
  }
}
