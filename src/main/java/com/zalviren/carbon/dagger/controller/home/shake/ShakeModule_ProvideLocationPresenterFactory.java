/*
 * Hands out a LocationPresenter by taking a ShakeInteractor from its provider and passing it to
 * the stored ShakeModule's provideLocationPresenter, rejecting a null result. Each get call
 * repeats both steps, so every call may yield a new presenter unless the module or the provider
 * reuses one.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShakeModule_ProvideLocationPresenterFactory
    implements Provider<LocationPresenter> {
  private final ShakeModule module;

  private final Provider<ShakeInteractor> shakeInteractorProvider;

  public ShakeModule_ProvideLocationPresenterFactory(
      ShakeModule module, Provider<ShakeInteractor> shakeInteractorProvider) {
    this.module = module;
    this.shakeInteractorProvider = shakeInteractorProvider;
  }

  @Override
  public LocationPresenter get() {
    return provideLocationPresenter(module, shakeInteractorProvider.get());
  }

  public static ShakeModule_ProvideLocationPresenterFactory create(
      ShakeModule module, Provider<ShakeInteractor> shakeInteractorProvider) {
    return new ShakeModule_ProvideLocationPresenterFactory(module, shakeInteractorProvider);
  }

  public static LocationPresenter provideLocationPresenter(
      ShakeModule instance, ShakeInteractor shakeInteractor) {
    LocationPresenter presenter = instance.provideLocationPresenter(shakeInteractor);
    // A null from the module raises a NullPointerException here rather than reaching the caller.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
