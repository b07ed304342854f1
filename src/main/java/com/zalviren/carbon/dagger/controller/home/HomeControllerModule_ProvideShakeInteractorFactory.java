/*
 * Supplies a ShakeInteractor from the module's provideShakeInteractor, combining an
 * EventInteractor and a RealTimeManager taken from two providers. get() resolves the event
 * interactor first, then the real-time manager, and passes both to the static
 * provideShakeInteractor, which rejects a null result.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeControllerModule_ProvideShakeInteractorFactory implements Provider<ShakeInteractor> {
  private final HomeControllerModule module;

  // Provides an already built interactor, so whatever that provider needs is resolved before the
  // real-time manager is.
  private final Provider<EventInteractor> eventInteractorProvider;

  private final Provider<RealTimeManager> realTimeManagerProvider;

  public HomeControllerModule_ProvideShakeInteractorFactory(HomeControllerModule module,
      Provider<EventInteractor> eventInteractorProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    this.module = module;
    this.eventInteractorProvider = eventInteractorProvider;
    this.realTimeManagerProvider = realTimeManagerProvider;
  }

  @Override
  public ShakeInteractor get() {
    return provideShakeInteractor(module, eventInteractorProvider.get(), realTimeManagerProvider.get());
  }

  public static HomeControllerModule_ProvideShakeInteractorFactory create(
      HomeControllerModule module, Provider<EventInteractor> eventInteractorProvider,
      Provider<RealTimeManager> realTimeManagerProvider) {
    return new HomeControllerModule_ProvideShakeInteractorFactory(module, eventInteractorProvider, realTimeManagerProvider);
  }

  public static ShakeInteractor provideShakeInteractor(HomeControllerModule instance,
      EventInteractor eventInteractor, RealTimeManager realTimeManager) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideShakeInteractor(eventInteractor, realTimeManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
