/*
 * Supplies an AttendeeInteractor by taking the network manager Single from its provider and
 * passing it to HomeControllerModule.provideAttendeeInteractor. Every get() fetches the Single
 * again and calls the module again, and a null result is rejected before it is returned.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;

import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class HomeControllerModule_ProvideAttendeeInteractorFactory implements Provider {
  private final HomeControllerModule module;

  private final Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider;

  /**
   * Keeps references only. The provider is not queried until get().
   */
  public HomeControllerModule_ProvideAttendeeInteractorFactory(HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    this.module = module;
    this.carbonNetworkManagerSingleProvider = carbonNetworkManagerSingleProvider;
  }

  /**
   * Static factory, equivalent to the constructor.
   */
  public static HomeControllerModule_ProvideAttendeeInteractorFactory create(
      HomeControllerModule module,
      Provider<Single<CarbonNetworkManager>> carbonNetworkManagerSingleProvider) {
    return new HomeControllerModule_ProvideAttendeeInteractorFactory(module, carbonNetworkManagerSingleProvider);
  }

  /**
   * Preconditions.checkNotNullFromProvides throws NullPointerException if the module returned
   * null. Otherwise the same object is returned.
   */
  public static AttendeeInteractor provideAttendeeInteractor(HomeControllerModule instance,
      Single<CarbonNetworkManager> carbonNetworkManager) {
    AttendeeInteractor attendeeInteractor = instance.provideAttendeeInteractor(carbonNetworkManager);
    Preconditions.checkNotNullFromProvides(attendeeInteractor);
    return attendeeInteractor;
  }

  /**
   * The Single is passed on as is, neither subscribed to nor unwrapped.
   */
  @Override
  public AttendeeInteractor get() {
    return provideAttendeeInteractor(module, carbonNetworkManagerSingleProvider.get());
  }
}
