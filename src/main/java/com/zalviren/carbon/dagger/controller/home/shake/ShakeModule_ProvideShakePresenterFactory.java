/*
 * Supplies a ShakePresenter by calling the stored ShakeModule's no-argument provideShakePresenter
 * on every get, with no caching and a NullPointerException if the module returns null.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.view.home.pages.shake.ShakePresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShakeModule_ProvideShakePresenterFactory implements Provider<ShakePresenter> {
  private final ShakeModule module;

  public ShakeModule_ProvideShakePresenterFactory(ShakeModule module) {
    this.module = module;
  }

  @Override
  public ShakePresenter get() {
    return provideShakePresenter(module);
  }

  public static ShakeModule_ProvideShakePresenterFactory create(ShakeModule module) {
    return new ShakeModule_ProvideShakePresenterFactory(module);
  }

  /**
   * Static form for callers that hold only the module; the module decides whether the presenter is
   * new or shared.
   */
  public static ShakePresenter provideShakePresenter(ShakeModule instance) {
    ShakePresenter presenter = instance.provideShakePresenter();
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
