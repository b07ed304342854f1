/*
 * Supplies MeetingInteractor instances from HomeControllerModule.provideMeetingInteractor, fed by
 * three providers: a network manager Single, a ConnectionInteractor and a RealTimeManager. get()
 * resolves them in that order and routes them through the static provideMeetingInteractor. That
 * static method also serves callers that already hold the values, and it turns a null result into
 * a NullPointerException.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideMeetingInteractorFactory implements Provider<MeetingInteractor> {
  private final HomeControllerModule module;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  // Supplies a provided interactor rather than a plain manager, so resolving it can itself run
  // further providers before this factory's module call.
  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  public HomeControllerModule_ProvideMeetingInteractorFactory(HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.realTimeManagerProvider = realTimeManagerProvider;
  }

  @Override
  public MeetingInteractor get() {
    // Left-to-right evaluation means the Single provider is asked first and the real-time manager
    // last. An exception in any of them prevents the module call. No instance is kept, so each
    // call goes back to the module.
    return provideMeetingInteractor(module, carbonNetworkManagerSingleProvider.get(), connectionInteractorProvider.get(), realTimeManagerProvider.get());
  }

  public static HomeControllerModule_ProvideMeetingInteractorFactory create(
      HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    return new HomeControllerModule_ProvideMeetingInteractorFactory(module, carbonNetworkManagerSingleProvider, connectionInteractorProvider, realTimeManagerProvider);
  }

  public static MeetingInteractor provideMeetingInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManagerSingle,
      ConnectionInteractor connectionInteractor, RealTimeManager realTimeManager) {
    // checkNotNull passes a non-null result through unchanged and throws only when the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideMeetingInteractor(carbonNetworkManagerSingle, connectionInteractor, realTimeManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
